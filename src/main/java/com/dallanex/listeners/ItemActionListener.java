/*
 * Callback reporting an operation code, a clicked position and the object involved.
 */
package com.dallanex.listeners;

public interface ItemActionListener {

    Integer ACTION_EDIT = 100;
    Integer ACTION_DELETE = 101;

    void onItemActionPerformed(int itemOperation, int clickOnItem, Object itemInvolved);
}
