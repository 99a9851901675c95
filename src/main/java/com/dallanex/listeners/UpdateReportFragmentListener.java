/*
 * Callback asking a report fragment to refresh for a given view type.
 */
package com.dallanex.listeners;

public interface UpdateReportFragmentListener {
    void updateFragment(String viewTypeForRec);
}
