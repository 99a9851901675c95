/*
 * Declares no fields, so decoding any JSON into it keeps nothing.
 */
package com.dallanex.model.pojo;

@SuppressWarnings("ALL")
public class ForgetPasswordResponse {
}
