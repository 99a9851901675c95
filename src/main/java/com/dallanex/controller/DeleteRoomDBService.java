/*
 * Ten minutes after the service is created, checks connectivity on a background AsyncTask and
 * wipes every Room table when neither Wi-Fi nor mobile data reports CONNECTED. onCreate posts one
 * delayed Runnable through a Handler; the Runnable starts the task, doInBackground queries
 * ConnectivityManager and clears the database, and onPostExecute only logs.
 */
package com.dallanex.controller;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class DeleteRoomDBService extends Service {


    public DeleteRoomDBService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Any bind attempt throws, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // A Handler built without a Looper attaches to the thread running onCreate, which for a
        // service is the main thread, so the Runnable runs there and leaves the database work to
        // the AsyncTask.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                class SaveTask extends AsyncTask<Void, Void, Void> {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        ConnectivityManager connMgr = null;

                        connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                        android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                        // the local tables are cleared only while the device is offline
                        if ((wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) || (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)) {

                        } else {
                            // Room's clearAllTables refuses to run on the main thread, which is
                            // why it sits in doInBackground.
                            DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().clearAllTables();
                            System.out.println("doInBackground   DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().clearAllTables();");
                        }
                        return null;
                    }


                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        System.out.println("Delete onPostExecute");

                    }
                }

                SaveTask st = new SaveTask();
                st.execute();
            }
        };
        // TimeUnit.MINUTES.toMillis(10) gives 600000 ms.
        handler.postDelayed(runnable, TimeUnit.MINUTES.toMillis(10));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
