/*
 * Callback that passes an updated object of any type back to a listener.
 */
package com.dallanex.listeners;

public interface TransferObjectListener {
    void onItemUpdated(Object obj);
}
