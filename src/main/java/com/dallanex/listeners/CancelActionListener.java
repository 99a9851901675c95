/*
 * Callback for a cancel action, passing a string that names who requested it.
 */
package com.dallanex.listeners;

public interface CancelActionListener {
    void onCancelActionClicked(String whoIsMakingTheRequsetString);
}
