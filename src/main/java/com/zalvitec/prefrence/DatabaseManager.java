package com.zalvitec.prefrence;

import android.content.Context;

import androidx.room.Room;

import com.zalvitec.RoomDatabase.MainDatabase;

/**
 * Holds the app's one MainDatabase. Several screens read DAOs on the main thread, so the builder
 * allows it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "humanperitus.db";
    private static DatabaseManager databaseManager;
    private final MainDatabase mainDatabase;

    private DatabaseManager(Context context) {
        mainDatabase = Room.databaseBuilder(context.getApplicationContext(), MainDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (databaseManager == null)
            databaseManager = new DatabaseManager(context);
        return databaseManager;
    }

    public MainDatabase getMainDatabase() {
        return mainDatabase;
    }
}
