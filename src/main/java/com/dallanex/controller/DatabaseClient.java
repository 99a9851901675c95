package com.dallanex.controller;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one AppDatabase of the process. Room finds AppDatabase_Impl by name when it builds it.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "AppDatabase").build();
    }

    /**
     * Synchronized so that two threads asking at once cannot build two databases.
     */
    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so the singleton holds on to no activity or
            // fragment.
            mInstance = new DatabaseClient(context.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
