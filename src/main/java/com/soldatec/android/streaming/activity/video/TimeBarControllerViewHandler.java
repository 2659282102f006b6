/*
 * Drives the time bar from a playback position kept here: a ticking callback adds the wall-clock
 * time since the last tick to positionInMillis and redraws the elapsed text, the remaining text
 * and the seek bar.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;

import java.util.Calendar;

public final class TimeBarControllerViewHandler {
    @SuppressWarnings("unused")
    public Calendar startedCalendar;
    public long positionInMillis = 0;
    public long eventDurationInMillis = 0;
    public long eventStart = 0;
    @SuppressWarnings("unused")
    public final Handler handler;
    @SuppressWarnings("unused")
    public final Runnable runnable;

    public final TextView currentEventTime;
    public final TextView eventRemainingTime;
    public final SeekBar seekBar;

    public TimeBarControllerViewHandler(View controllerView) {
        // The no-argument Handler binds to the constructing thread's looper, so ticks run on that
        // thread.
        handler = new Handler();
        runnable = this::tick;
        controllerView.getContext();
        currentEventTime = controllerView.findViewById(R.id.currentEventTime);
        eventRemainingTime = controllerView.findViewById(R.id.eventRemainingTime);
        seekBar = controllerView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new TimeBarSeekListener());
    }

    /**
     * Once a second while playing: the position moves on by the time played since the last tick
     * and the bar, elapsed and remaining times follow.
     */
    private void tick() {
        Calendar now = Calendar.getInstance();
        // The first tick has no earlier time, so the position is left unchanged and only the
        // timestamp is recorded.
        if (startedCalendar != null) {
            positionInMillis += now.getTimeInMillis() - startedCalendar.getTimeInMillis();
        }
        startedCalendar = now;
        // Elapsed and remaining times are whole seconds since eventStart; for example, eventStart
        // 60000, position 90000 and duration 120000 give 30 elapsed, 90 remaining and progress 30.
        int seconds = (int) ((positionInMillis - eventStart) / 1000);
        currentEventTime.setText(Utils.formatSeconds(seconds));
        eventRemainingTime.setText(Utils.formatSeconds((int) (eventDurationInMillis / 1000) - seconds));
        seekBar.setProgress(seconds);
        handler.postDelayed(runnable, 1000);
    }
}
