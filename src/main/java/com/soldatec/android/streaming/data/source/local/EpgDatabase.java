/*
 * Holds one lazily built Room database file, "epg.db", that is shared by every caller of
 * getInstance and exposes the EPG events DAO.
 */
package com.soldatec.android.streaming.data.source.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class EpgDatabase extends RoomDatabase {
    public static EpgDatabase INSTANCE;

    public static final Object sLock = new Object();

    public abstract EpgEventsDao epgEventsDao();

    /**
     * The database is built under sLock, so concurrent first calls through this method create only
     * one instance.
     */
    public static EpgDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        EpgDatabase.class, "epg.db").build();
            }
            return INSTANCE;
        }
    }
}
