/*
 * Forwards lifecycle events from a LifecycleOwner to an AppController.AppLifecycleListener:
 * ON_START calls onMoveToForeground and ON_STOP calls onMoveToBackground, each only if no
 * MethodCallsLogger is given or its approveCall accepts the call.
 */
package com.dallanex.controller;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppController_AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Listener that receives the forwarded calls; set once by the constructor.
     */
    final AppController.AppLifecycleListener receiver;

    AppController_AppLifecycleListener_LifecycleAdapter(AppController.AppLifecycleListener receiver) {
        this.receiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // An onAny pass calls nothing, since neither listener method is tied to ON_ANY.
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.receiver.onMoveToForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onMoveToBackground", 1))) {
            this.receiver.onMoveToBackground();
        }
    }
}
