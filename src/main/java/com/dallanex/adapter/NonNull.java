package com.dallanex.adapter;

/**
 * Marker annotation in this package with no members or retention, used on the view holder
 * constructor.
 */
public @interface NonNull {
}
