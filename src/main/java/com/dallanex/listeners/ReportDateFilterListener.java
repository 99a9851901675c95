/*
 * Callback that delivers a start date, an end date and a view type string.
 */
package com.dallanex.listeners;

public interface ReportDateFilterListener {
    void onDateSelected(String startDate, String endDate, String viewTypeForRec);
}
