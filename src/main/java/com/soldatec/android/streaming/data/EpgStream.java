package com.soldatec.android.streaming.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * this class is a collection of all epg events in a epg stream.
 */
public final class EpgStream {
    public final int epgStreamId;

    /**
     * Maps event id to event and is filled only by the JSON constructor. For duplicate ids, the
     * later position in start order wins.
     */
    public final SparseArray<EpgEvent> eventIdMap = new SparseArray<EpgEvent>();
    public final ArrayList<EpgEvent> events = new ArrayList<EpgEvent>();
    /**
     * Holds the index into events of the first event of each calendar day. Example: events on days
     * [5,5,5,6,6] give [0,3].
     */
    public final ArrayList<Integer> dayPointers = new ArrayList<Integer>();
    /**
     * Cached index of the current event. It starts at 0 and only ever moves forward.
     */
    public int currentEventPointer;

    public EpgStream(int streamId)
    {
        epgStreamId = streamId;
    }

    /**
     * returns an event identified by eventId or null if such event is not in this stream
     * @param eventId
     * @return EpgEvent
     */
    public final EpgEvent getEvent(int eventId)
    {
        SparseArray<EpgEvent> byIdMap;
        byIdMap = eventIdMap;
        final int index = byIdMap.indexOfKey(eventId);
        if (index < 0) return null;
        return byIdMap.valueAt(index);
    }

    /**
     * let's you travel around the epg in an easy manner (use +1/-1 to get the next/previous event from now)
     * @param back -1 to get previous event, 0 for current, +1 for next
     * @return EpgEvent
     */
    public final EpgEvent getEventRelativeToCurrent(int back)
    {
        // First advances the pointer past ended events, then returns the entry at offset back. An
        // index out of range gives null. In a gap between events, back 0 returns the next upcoming
        // event.
        ArrayList<EpgEvent> byStartList;
        if (0 == events.size()) return null;
        Calendar now = Calendar.getInstance();
        byStartList = events;
        synchronized(byStartList)
        {
            while (currentEventPointer < events.size())
            {
                EpgEvent e = events.get(currentEventPointer);
                if (e != null)
                {
                    // stop at the first event that is running now or starts in the future
                    if (e.getStartCalendar().after(now) || ( !e.getEndCalendar().before(now) && e.getStartCalendar().before(now) )) break;
                }
                ++currentEventPointer;
            }
        }
        EpgEvent ev = null;
        now = Calendar.getInstance();
        byStartList = events;
        synchronized(byStartList)
        {
            if (currentEventPointer + back >= 0 && events.size() > currentEventPointer + back)
            {
                // return null if the current event is requested but has already ended
                ev = events.get(currentEventPointer + back);
                if (ev != null && back == 0 && ev.getEndCalendar().before(now)) ev = null;
            }
        }
        return ev;
    }

    /**
     * gets events list
     * @return ArrayList<EpgEvent>
     */
    public final ArrayList<EpgEvent> getEvents() {
        ArrayList<EpgEvent> list = null;
        ArrayList<EpgEvent> byStartList = events;
        synchronized(byStartList) {
            // The shallow copy is taken under the lock. Callers can iterate it freely but share
            // the event objects.
            list = (ArrayList<EpgEvent>)byStartList.clone();
        }
        if (list == null) return new ArrayList<EpgEvent>();
        else return list;
    }

    /**
     * creates a new epg stream with its events sorted by start time
     * @param streamId the stream id the queried epg objects have been associated with
     * @param epgEvents Array of JSONObject pieces describing the events of the stream
     */
    public EpgStream(int streamId, JSONArray epgEvents)
    {
        epgStreamId = streamId;
        // The list is kept sorted by start time, ascending.
        ArrayList<EpgEvent> byStartList = events;
        synchronized(byStartList)
        {
            byStartList.clear();
            if (null != epgEvents)
            {
                // task type of the scheduled tasks of this stream by event id
                HashMap<Integer, Integer> scheduledTaskMap = new HashMap<Integer, Integer>();
                // Only tasks of this stream count. A later task for the same event id overwrites
                // an earlier one.
                for (ScheduledTask task : (ArrayList<ScheduledTask>) DataStore.getInst().scheduledTasks) {
                    if (task.streamId == epgStreamId) {
                        scheduledTaskMap.put(task.eventId, task.taskType);
                    }
                }

                int i;
                for (i = 0; i < epgEvents.length(); ++i)
                {
                    EpgEvent event = new EpgEvent(EpgStream.this);
                    try {
                        event.load(epgEvents.getJSONObject(i));
                        Integer taskType = scheduledTaskMap.get(event.eventId);
                        if (taskType != null) {
                            // Task type 2 marks the event scheduled; any other type marks it
                            // recorded.
                            if (taskType.equals(2)) {
                                event.isScheduled = true;
                            }
                            else {
                                event.isRecorded = true;
                            }
                        }
                        // figure out if event is newer than previous event in stream and insert
                        boolean foundSuccessor = false;
                        // Scanning from the end costs one comparison per event when the input is
                        // already in start order. An event goes after the last one starting
                        // strictly earlier, so equal start times end up in reverse input order.
                        for (int pos = byStartList.size() - 1; pos >= 0; --pos)
                        {
                            EpgEvent e = byStartList.get(pos);
                            if (e != null)
                            {
                                if (e.getStartCalendar().before(event.getStartCalendar()))
                                {
                                    foundSuccessor = true;
                                    byStartList.add(pos + 1, event);
                                    break;
                                }
                            }
                        }
                        if (!foundSuccessor) byStartList.add(0, event);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // rebuild from beginning, get day pointers
            int currentDay = -1;
            for (int pos = 0; pos < byStartList.size(); ++pos)
            {
                EpgEvent e = byStartList.get(pos);
                if (e != null)
                {
                    eventIdMap.put(e.eventId, e);
                    // Day boundaries use the day of year in the default time zone.
                    int day = e.getStartCalendar().get(Calendar.DAY_OF_YEAR);
                    if (day != currentDay) {
                        currentDay = day;
                        dayPointers.add(pos);
                    }
                }
            }
        }
    }
}
