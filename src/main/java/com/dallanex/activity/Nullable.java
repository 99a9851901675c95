package com.dallanex.activity;

/**
 * Denotes that the annotated element can be null.
 */
public @interface Nullable {

}
