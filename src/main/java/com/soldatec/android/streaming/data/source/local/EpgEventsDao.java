/*
 * EpgEventsDao writes and prunes rows of the epgEvents table through compiled statements.
 * insertEpgEvents binds every event into one reused INSERT OR REPLACE statement inside a single
 * transaction. deleteOldEpgEvents removes rows by validUntil. Both methods check Room's
 * suspending-transaction guard first, commit only when their work finishes, and close the
 * statement in finally.
 */
package com.soldatec.android.streaming.data.source.local;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldatec.android.streaming.data.EpgEvents;

import java.io.IOException;
import java.util.List;

/**
 * DAO of the epgEvents table, written by hand as Room would generate it. Dates are stored as
 * epoch milliseconds; an event is identified by its event id and EPG stream id, and storing it
 * again replaces it.
 */
public final class EpgEventsDao {
    public final RoomDatabase database;

    public EpgEventsDao(RoomDatabase database) {
        this.database = database;
    }

    public final void insertEpgEvents(List<EpgEvents> events) {
        // Room's guard; it throws when this thread is inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // Compiled once and reused for every event, with placeholders 1 to 15 following the column
        // list order.
        SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO epgEvents (eventId, title, epgStreamId, serviceId, start, validUntil, end, "
                + "durationMin, catchupId, parentalControl, parentalRating, orgNetId, tsId, recorded, imgUrl) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // One transaction for the whole list: a throw mid-loop skips setTransactionSuccessful, so
        // none of the rows are kept.
        database.beginTransaction();
        try {
            for (EpgEvents event : events) {
                // Clearing stops a value bound for the previous event from carrying over to this
                // one.
                statement.clearBindings();
                statement.bindLong(1, event.mEventId);
                // Nullable columns get an explicit NULL binding.
                if (event.mTitle == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, event.mTitle);
                }
                statement.bindLong(3, event.mEpgStreamId);
                statement.bindLong(4, event.mServiceId);
                if (event.mStart == null) {
                    statement.bindNull(5);
                } else {
                    // Dates are stored as getTime() milliseconds.
                    statement.bindLong(5, event.mStart.getTime());
                }
                statement.bindLong(6, event.mValidUntil);
                if (event.mEnd == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, event.mEnd.getTime());
                }
                statement.bindLong(8, event.mDurationMin);
                statement.bindLong(9, event.mCatchupId);
                // Flags are stored as 1 or 0. The title search reads any nonzero value as true.
                statement.bindLong(10, event.mParentalControl ? 1 : 0);
                statement.bindLong(11, event.mParentalRating);
                statement.bindLong(12, event.mOrgNetId);
                statement.bindLong(13, event.mTsId);
                statement.bindLong(14, event.mRecorded ? 1 : 0);
                if (event.mImgUrl == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, event.mImgUrl);
                }
                // An empty list skips the loop and commits an empty transaction.
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } finally {
            // Commits only if the transaction was marked successful, otherwise rolls back.
            database.endTransaction();
            closeQuietly(statement);
        }
    }

    /**
     * Deletes the events no longer valid at nowMs (12 hours after their end).
     */
    public final int deleteOldEpgEvents(long nowMs) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM epgEvents WHERE validUntil < ?");
        // The comparison is strict: validUntil 1000 with nowMs 2000 is deleted, while validUntil
        // 2000 is kept.
        statement.bindLong(1, nowMs);
        database.beginTransaction();
        try {
            // Returns the number of rows removed, 0 when none were old.
            int deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return deleted;
        } finally {
            database.endTransaction();
            closeQuietly(statement);
        }
    }

    /**
     * close can throw IOException. Swallowing it keeps the return value or the original exception
     * from being replaced in finally.
     */
    private static void closeQuietly(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
        }
    }
}
