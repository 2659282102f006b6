/*
 * Base for background jobs that insert dynamic rows. The constructor creates a named thread that
 * runs this object but does not start it. run checks the handler and the start index before
 * delegating to addRowsImpl, and join blocks until that thread ends.
 */
package com.soldatec.android.streaming;

import android.util.Log;

import com.soldatec.android.streaming.activity.actions.ActionListFragment;

import java.util.ArrayList;

public abstract class AddDynRowRunnable implements Runnable {
    public final Thread m_addThread;
    public final ActionListFragment m_dynRowHandler;
    public final ArrayList m_dynamicRows = new ArrayList();
    public final int m_rowHndlStartIndex;

    public AddDynRowRunnable(int fStartIndex, ActionListFragment dynRowHandler) {
        this.m_rowHndlStartIndex = fStartIndex;
        this.m_dynRowHandler = dynRowHandler;
        this.m_addThread = new Thread(this, "AddDynRow");
    }

    /**
     * Subclasses fill m_dynamicRows and return false on failure; run only logs the outcome.
     */
    public abstract boolean addRowsImpl();

    public final void join() {
        Thread thread = this.m_addThread;
        if (thread == null) {
            Log.e("AddDynRowRunnable", "Invalid 'add' thread");
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e("AddDynRowRunnable", "Exception when adding dyn rows: " + e.getMessage());
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.m_dynRowHandler == null) {
            Log.e("AddDynRowRunnable", "DynamicRowHandler is null");
            return;
        } else if (this.m_rowHndlStartIndex < 0) {
            Log.e("AddDynRowRunnable", "Invalid row handle start index: " + this.m_rowHndlStartIndex);
            return;
        } else if (!addRowsImpl()) {
            Log.e("AddDynRowRunnable", "Error adding rows");
        }
        Log.i("AddDynRowRunnable", "Leave 'add' thread, dyn rows: " + this.m_dynamicRows.size());
    }
}
