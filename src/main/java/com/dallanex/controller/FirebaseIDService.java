package com.dallanex.controller;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives Firebase messaging token callbacks; the refreshed token is only logged and passed to
 * sendRegistrationToServer.
 */
public class FirebaseIDService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseIDService";

    public void onTokenRefresh() {

        //Getting registration token

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        //calling the method store token and passing token

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * The body is empty, so the token is never stored or sent anywhere.
     */
    private void sendRegistrationToServer(String token) {
    }

}
