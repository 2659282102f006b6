package com.soldatec.android.streaming.activity.actions;

import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.jobs.Job;

/**
 * Background retry loop: up to 50 attempts with 100 ms sleeps between them, roughly 5 s plus
 * UI-thread time.
 */
final class ScrollAndFocusJob extends Job {
    final RecyclerView recyclerView;
    final int position;

    public ScrollAndFocusJob(RecyclerView recyclerView, int position) {
        super(9, "getEpgStream");
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void exec() {
        int countEntries = 50;
        // A list that left its window (its page was closed) runs no more posts, so the retries
        // stop.
        while (countEntries-- > 0 && this.recyclerView.isAttachedToWindow()) {
            try {
                TryFocusPositionInRecyclerViewRunnable obj = new TryFocusPositionInRecyclerViewRunnable();
                RecyclerView recyclerView = this.recyclerView;
                int pos = this.position;
                obj.success = false;
                obj.recyclerView = recyclerView;
                obj.position = pos;
                obj.direction = -1;
                // Posting inside the lock makes run() block until wait() releases it.
                synchronized (obj) {
                    this.recyclerView.post(obj);
                    // Blocks this job thread until run() has executed on the UI thread, or for a
                    // second when the list is detached and the post never runs.
                    obj.wait(1000);
                }

                if (obj.success) break;
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops retrying.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
