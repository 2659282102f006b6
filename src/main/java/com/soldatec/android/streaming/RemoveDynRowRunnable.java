/*
 * Removes dynamic rows from an action list on a separate thread. The constructor copies the given
 * list, so later changes to the caller's list do not affect which rows are removed. It also
 * creates, but does not start, a thread named "RemoveDynRowRunnable" that runs this object. run()
 * takes each row's view out of the fragment's layout and its handler out of rowHandlers. join()
 * waits for that thread.
 */
package com.soldatec.android.streaming;

import android.util.Log;

import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.DynamicRowInfo;

import java.util.ArrayList;

/**
 * Removes the dynamic VOD rows of an action list, on a thread of its own that join() waits for.
 */
public final class RemoveDynRowRunnable implements Runnable {
    public Object rows;
    public Object thread;
    public Object fragment;

    public RemoveDynRowRunnable(ArrayList dynamicRows, ActionListFragment action) {
        this.thread = null;
        this.fragment = null;
        this.rows = new ArrayList<DynamicRowInfo>(dynamicRows);
        this.thread = new Thread(this, "RemoveDynRowRunnable");
        this.fragment = action;
    }

    public void join() {
        Thread thread = (Thread) this.thread;
        if (thread == null) {
            Log.e((String)"RemoveDynRowRunnable", (String)"'Remove' thread is null");
        } else {
            try {
                // join returns at once if the thread has not been started or has already finished.
                thread.join();
            }
            catch (InterruptedException e) {
                // An interrupt is only logged and not rethrown, so join then returns while removal
                // may still be running.
                Log.e((String)"RemoveDynRowRunnable", (String)("Exception when joining 'remove thread': " + e.getMessage()));
            }
        }
    }

    @Override
    public final void run() {
        ActionListFragment action = (ActionListFragment) this.fragment;
        int count = 0;
        ArrayList<DynamicRowInfo> dynamicRowInfo = (ArrayList<DynamicRowInfo>) this.rows;
        // A null fragment removes nothing and logs no count.
        if (action != null) {
            for (DynamicRowInfo dynamicRowInfo2 : dynamicRowInfo) {
                //Remove View
                action.actionListLayout.removeView(dynamicRowInfo2.m_view);
                action.rowHandlers.remove(dynamicRowInfo2.m_handler);
                ++count;
            }
            Log.d("RemoveDynRowRunnable", "Removed " + count + " dynamic VOD rows");
        }
        return;
    }
}
