package com.dallanex.activity;

/**
 * Denotes that the annotated element should never be null.
 */
public @interface NonNull {

}
