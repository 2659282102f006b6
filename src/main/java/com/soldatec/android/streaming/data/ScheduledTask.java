/*
 * Runs a timed task with a start and an end that schedules itself on a main-thread Handler once
 * loaded from JSON. scheduleEvent posts run() one minute before the start, or at once if that
 * moment has passed. The first run fires StartScheduledTask. For taskType 1, that run reposts
 * itself for the end time, so a second run fires EndScheduledTask; any other type completes on its
 * first run. Every run that leaves isCompleted true also fires ScheduledTaskCompleted, and the
 * startNotified and isCompleted flags carry state between runs.
 */
package com.soldatec.android.streaming.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EndScheduledTaskData;
import com.soldatec.android.streaming.notifications.datatypes.ScheduledTaskCompletedData;
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduledTask extends AbstractData implements Runnable {
    public Calendar end = Calendar.getInstance();
    public int eventId;
    public String eventName;
    public boolean isCompleted;
    public boolean isOld;
    public Handler scheduledTaskHandler;
    public Calendar start = Calendar.getInstance();
    public boolean startNotified;
    public int streamId;
    public int taskType;
    public long uniqueId;

    /**
     * Only the time of start and end is set here. Loading also schedules the task.
     */
    public final void load(JSONObject jSONObject) throws MissingParameterException {
        jSONObject.toString();
        // -1 marks a missing value, so a stored timestamp of exactly -1 is rejected as well.
        long optLong = jSONObject.optLong("start", -1L);
        if (optLong == -1) {
            Log.e("ScheduledTasks", "ScheduleRecordEvent: EndDateNotSetException");
            throw new MissingParameterException();
        }
        this.start.setTimeInMillis(optLong);
        long optLong2 = jSONObject.optLong("end", -1L);
        if (optLong2 == -1) {
            Log.e("ScheduledTasks", "ScheduleRecordEvent: EndDateNotSetException");
            throw new MissingParameterException();
        }
        this.end.setTimeInMillis(optLong2);
        this.eventId = jSONObject.optInt("eventId");
        this.eventName = jSONObject.optString("eventName");
        // Both uniqueId and taskType default to -1. A taskType of -1 means a single-run task.
        this.uniqueId = jSONObject.optLong("uniqueId", -1L);
        this.streamId = jSONObject.optInt("streamId");
        this.taskType = jSONObject.optInt("taskType", -1);
        // Scheduling happens last, because run() depends on taskType and the end time having been
        // set.
        scheduleEvent();
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This is the second run, the one taskType 1 queued for the end time.
        if (this.startNotified) {
            this.isCompleted = true;
            NotificationCenter.fire(NotificationType.EndScheduledTask, this, new EndScheduledTaskData(this));
        } else {
            this.startNotified = true;
            if (this.taskType != 1) {
                this.isCompleted = true;
            } else {
                // The delay can be negative if the end has already passed, and postDelayed then
                // runs the task without waiting.
                long timeInMillis = this.end.getTimeInMillis() - System.currentTimeMillis();
                // Removing pending callbacks first ensures only one pending post of this task
                // exists.
                this.scheduledTaskHandler.removeCallbacks(this);
                this.scheduledTaskHandler.postDelayed(this, timeInMillis);
            }
            NotificationCenter.fire(NotificationType.StartScheduledTask, this, new StartScheduledTaskData(this));
        }
        if (this.isCompleted) {
            NotificationCenter.fire(NotificationType.ScheduledTaskCompleted, this, new ScheduledTaskCompletedData(this));
        }
    }

    public final void scheduleEvent() {
        long currentTimeMillis = this.end.getTimeInMillis() - System.currentTimeMillis();
        // If the end has already passed, the task is marked old and completed, nothing is posted,
        // and no notifications fire.
        if (currentTimeMillis < 0) {
            this.isOld = true;
            this.isCompleted = true;
        } else {
            // The post is set for one minute before the start. For example, a start 300000 ms away
            // gives a delay of 240000, and a start 30000 ms away gives -30000, which is raised to
            // 0.
            long currentTimeMillis2 = (this.start.getTimeInMillis() - System.currentTimeMillis()) - 60000;
            if (currentTimeMillis2 < 0) {
                currentTimeMillis2 = 0;
            }
            // Bound to the main Looper, so tasks loaded on a background job are posted too.
            if (this.scheduledTaskHandler == null) {
                this.scheduledTaskHandler = new Handler(Looper.getMainLooper());
            }
            // Calling load again moves the existing post rather than adding a second one.
            this.scheduledTaskHandler.removeCallbacks(this);
            this.scheduledTaskHandler.postDelayed(this, currentTimeMillis2);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("start", this.start.getTimeInMillis());
            jSONObject.put("end", this.end.getTimeInMillis());
            jSONObject.put("eventId", this.eventId);
            jSONObject.put("eventName", this.eventName);
            jSONObject.put("uniqueId", this.uniqueId);
            jSONObject.put("streamId", this.streamId);
            jSONObject.put("taskType", this.taskType);
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        return jSONObject;
    }
}
