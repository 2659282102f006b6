package com.soldatec.android.streaming.activity.actions.epg;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * Keeps the date shown in the timeline header in step with the time at the left edge of the grid
 * while it is scrolled sideways.
 */
public final class EpgGridScrollListener extends RecyclerView.OnScrollListener {
    private final EpgGridFragment fragment;

    public EpgGridScrollListener(EpgGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        EpgGridAdapter adapter = fragment.epgGridAdapter;
        if (dx == 0 || adapter == null) {
            return;
        }
        Calendar leftEdge = (Calendar) adapter.firstIntervalStart.clone();
        leftEdge.add(Calendar.MINUTE, fragment.epgGridLayoutManager.scrolledX / adapter.minuteWidthPx);
        adapter.currentScrollCalendar = leftEdge;
        recyclerView.post(new EpgGridAdapterRunnable(adapter, 0));
    }
}
