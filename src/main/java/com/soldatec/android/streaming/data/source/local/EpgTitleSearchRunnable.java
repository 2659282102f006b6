/*
 * Finds the EPG events whose title starts with the search text and delivers them to the callback.
 * The query is taken from Room's pool, bound to the prefix pattern and run on the DAO's database.
 * Each row becomes an EpgEvents, including its validUntil. The cursor is closed and the query
 * released on both the success and the failure path. Only then is the list posted to the
 * main-thread executor, so the database work stays on the calling thread and the callback runs on
 * the UI thread.
 */
package com.soldatec.android.streaming.data.source.local;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * EPG title search of the local source: run on the disk executor, it queries the EPG database for
 * events whose title starts with the search text and hands them to the callback on the UI thread.
 */
public final class EpgTitleSearchRunnable implements Runnable {
    /**
     * Supplies both the DAO, whose database is queried, and the executors used to post the result.
     */
    public final EpgEventsLocalDataSource pager;
    public final String searchText;
    public final EpgEventsDataSource.GetEpgEventsCallback callback;

    public EpgTitleSearchRunnable(EpgEventsLocalDataSource pager, String searchText, EpgEventsDataSource.GetEpgEventsCallback cache) {
        this.pager = pager;
        this.searchText = searchText;
        this.callback = cache;
    }

    /**
     * Room's converter for the start and end columns: null stays null.
     */
    private static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }

    @Override
    public final void run() {
        EpgEventsLocalDataSource pager = this.pager;
        String string = this.searchText;

        //Search events whose title starts with the given text, then hand the results to the main thread executor
        EpgEventsDao mDb = pager.epgEventsDao;
        // The trailing % makes LIKE a prefix match: "news" gives "news%", which matches "News at
        // Ten". Any % or _ typed in the search text also acts as a wildcard.
        String durl = string + "%";
        RoomSQLiteQuery acquire;
        // The 1 is the number of bind arguments; a query taken from the pool has to be released
        // afterwards.
        acquire = RoomSQLiteQuery.acquire("SELECT * FROM epgEvents WHERE title LIKE ? ORDER BY title", 1);
        if (durl == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, durl);
        }
        RoomDatabase roomDatabase = mDb.database;
        // Room throws here when the call is made inside a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = roomDatabase.query(acquire, null);
        ArrayList arrayList;
        try {
            // A missing column throws, and the catch below still closes the cursor and releases
            // the query.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "eventId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "epgStreamId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "start");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "validUntil");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "end");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "durationMin");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "catchupId");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "parentalControl");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "parentalRating");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "orgNetId");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "tsId");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "recorded");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "imgUrl");
            // The row count sets the initial capacity, so the list does not grow while rows are
            // added.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                int i2 = query.getInt(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                int i3 = query.getInt(columnIndexOrThrow3);
                int i4 = query.getInt(columnIndexOrThrow4);
                // A null start or end column gives a null Date rather than the epoch.
                Date fromTimestamp = toDate(query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5)));
                Date fromTimestamp2 = toDate(query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7)));
                int i5 = query.getInt(columnIndexOrThrow8);
                int i6 = query.getInt(columnIndexOrThrow9);
                // Booleans are stored as integers; any non-zero value reads as true, for example 1
                // gives true and 0 gives false.
                boolean z = query.getInt(columnIndexOrThrow10) != 0;
                int i7 = query.getInt(columnIndexOrThrow11);
                int i8 = query.getInt(columnIndexOrThrow12);
                int i9 = query.getInt(columnIndexOrThrow13);
                boolean z2;
                if (query.getInt(columnIndexOrThrow14) != 0) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                String string3 = query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15);
                // The constructor takes the title first and the event id fourth, which differs
                // from the column order. validUntil is not a constructor argument, so it is set on
                // the next line.
                EpgEvents epgEvents = new EpgEvents(string2, i3, i4, i2, fromTimestamp, fromTimestamp2, i5, i6, z, i7, i8, i9, z2, string3);
                epgEvents.mValidUntil = query.getLong(columnIndexOrThrow6);
                arrayList.add(epgEvents);
            }
        } catch (Throwable th) {
            // On any failure the resources are freed and the error is rethrown, so the callback is
            // not called.
            query.close();
            acquire.release();
            throw th;
        }
        query.close();
        acquire.release();
        List<EpgEvents> re = (List<EpgEvents>) arrayList;

        //define the post operation for Main Thread
        //- Which is handled by AppExecutors!
        Executor mte = pager.appExecutors.mainThread;
        // The callback is used without a null check, so the caller must supply one.
        mte.execute(() -> callback.onEpgEventsLoaded((ArrayList) re));
    }
}
