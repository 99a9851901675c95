/*
 * Callback that delivers a selected start date and end date as strings.
 */
package com.dallanex.listeners;

public interface SelectDateListener {
    void onDateRangeSelected(String startDate, String endDate);
}
