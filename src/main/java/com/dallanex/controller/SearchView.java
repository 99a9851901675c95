/*
 * Declares an empty class in the controller package with no declared members.
 */
package com.dallanex.controller;

public class SearchView {
}
