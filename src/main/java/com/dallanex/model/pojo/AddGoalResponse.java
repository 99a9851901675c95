package com.dallanex.model.pojo;

import java.io.Serializable;

/**
 * Reply to adding a business goal. SetBusinessGoalActivity only checks that a JSON object came
 * back and reads none of its keys.
 */
public class AddGoalResponse implements Serializable {
}
