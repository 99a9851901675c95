/*
 * Declares an empty class with no fields or methods.
 */
package com.dallanex.view_model;

public class User {
}
