/*
 * Groups the catch-up items of one EPG stream and channel number, and indexes them by day. load
 * reads the group fields and the background colour, then passes the "catchups" array to
 * loadCatchups. loadCatchups rebuilds the list together with two day indexes, dayPointers and
 * catchupDayPointersMap. getCatchupsCountForDay and getCatchup(day, i) slice the list through
 * dayPointers. Every access to the list and the indexes synchronizes on catchups, so readers never
 * see a half-rebuilt index.
 */
package com.soldatec.android.streaming.data;

import android.util.SparseIntArray;

import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatchupGroup extends AbstractData implements IDiffUtilItem
{
	public String name = "";
	/**
	 * ARGB colour string; fully transparent by default.
	 */
	public String backgroundColorString = "#00000000";
	/**
	 * Raw RGB hex from JSON; "fffffe" means no colour was given.
	 */
	public String backgroundColor = "fffffe";
	public int epgStreamId = -1;
	public int lcn = -1;
	public int catchupGroupId;
	public int priority;
	public String imgUrl;
	/**
	 * Maps catchupId to the index of its day run.
	 */
	public final SparseIntArray catchupDayPointersMap = new SparseIntArray();
	/**
	 * Index in catchups of the first item of each day run.
	 */
	public final ArrayList<Integer> dayPointers = new ArrayList<>();
	public final ArrayList<Catchup> catchups = new ArrayList<>();

	/**
	 * Matches the argument against catchupId, not the eventId field, with a linear scan; returns
	 * null when nothing matches.
	 */
	public Catchup getCatchup(int eventId)
	{
		synchronized (catchups)
		{
			for (Catchup catchup : catchups)
			{
				if (catchup.catchupId == eventId)
					return catchup;
			}
		}
		return null;
	}

	@Override
	public long getUniqueId()
	{
		// The group's identity is its epgStreamId.
		return this.epgStreamId;
	}

	public void load(JSONObject catchupGroup)
	{
		this.name = Utils.unescapeHtml(catchupGroup.optString("name"));
		this.epgStreamId = catchupGroup.optInt("epgStreamId", -1);
		this.catchupGroupId = catchupGroup.optInt("catchupGroupId", -1);
		this.imgUrl = catchupGroup.optString("img");
		this.lcn = catchupGroup.optInt("lcn", 0);
		this.priority = catchupGroup.optInt("priority", 0);

		this.backgroundColor = catchupGroup.optString("background", "fffffe");
		// An empty value or "fffffe" gives transparent. Otherwise a fresh group gets an opaque
		// "#FF" prefix, e.g. "1a2b3c" becomes "#FF1a2b3c".
		if (this.backgroundColor.isEmpty() == false && "fffffe".equalsIgnoreCase(this.backgroundColor) == false)
		{
			if ("ffffff".equalsIgnoreCase(this.backgroundColorString))
				this.backgroundColorString = "#FFffffff";
			else
				this.backgroundColorString = "#FF" + this.backgroundColor;
		}
		else
			this.backgroundColorString = "#00000000";

		JSONArray catchupEvents = catchupGroup.optJSONArray("catchups");

		// A missing or empty array returns early, leaving any previously loaded catchups
		// untouched.
		if (catchupEvents == null || catchupEvents.toString().equals("[]"))
			return;

		loadCatchups(catchupEvents);
	}

	public void loadCatchups(JSONArray catchupEvents)
	{
		synchronized (catchups)
		{
			// Rebuilds the list and both indexes from scratch.
			catchups.clear();
			dayPointers.clear();
			catchupDayPointersMap.clear();
			int currentDay = -1;
			int currentWeek = -1;
			Calendar calendar = Calendar.getInstance();
			for (int i = 0; i < catchupEvents.length(); i++)
			{
				JSONObject catchupEventJson = catchupEvents.optJSONObject(i);
				if (catchupEventJson == null)
					continue;
				Catchup evt = new Catchup(this);
				// Items that fail to parse are skipped and get no day mapping.
				try
				{
					evt.load(catchupEventJson);
				}
				catch (Exception e)
				{
					continue;
				}
				catchups.add(evt);

				if (evt.start != null)
				{
					calendar.setTime(evt.start);
					// A new day run starts whenever the weekday differs from the previous item's,
					// so input must be in start order. For Mon, Mon, Tue the pointers become [0,
					// 2] and the three ids map to 0, 0 and 1.
					int week = calendar.get(Calendar.DAY_OF_WEEK);
					if (week != currentDay)
					{
						// Counts day runs from 0.
						if (currentWeek < 0)
							currentWeek = 0;
						else
							currentWeek++;
						// index into catchups, not into the JSON array
						dayPointers.add(catchups.size() - 1);
						currentDay = week;
					}
				}
				catchupDayPointersMap.put(evt.catchupId, currentWeek);
			}
		}
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject result = new JSONObject();

		try
		{
			result.put("name", name);
			result.put("epgStreamId", epgStreamId);
			result.put("catchupGroupId", catchupGroupId);
			result.put("img", imgUrl);
			result.put("lcn", lcn);
			result.put("priority", priority);
			result.put("background", backgroundColor);

			JSONArray cat = new JSONArray();

			synchronized (catchups)
			{
				for (Catchup g : catchups)
					cat.put(g.toJson());
			}

			result.put("catchups", cat);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean equalContent(IDiffUtilItem otherItem)
	{
		return equals((CatchupGroup) otherItem);
	}

	public int getCatchupsCountForDay(int currentDay)
	{
		synchronized (catchups)
		{
			// Counts the items between this day's pointer and the next, or up to the list end for
			// the last day. With pointers [0, 2] and 5 items, day 0 has 2 and day 1 has 3.
			if (currentDay >= this.dayPointers.size())
				return 0;//currentDay is too big

			Integer currentPointer = this.dayPointers.get(currentDay);
			if (currentPointer == null)
				return 0; //broken

			if (currentDay == this.dayPointers.size() - 1)
				return catchups.size() - currentPointer;

			Integer nextPointer = this.dayPointers.get(currentDay + 1);
			if (nextPointer == null)
				return 0; //broken

			return nextPointer - currentPointer;
		}
	}

	public Catchup getCatchup(int currentDay, int i)
	{
		synchronized (catchups)
		{
			if (currentDay < this.dayPointers.size())
			{
				Integer currentPointer = this.dayPointers.get(currentDay);
				if (currentPointer == null)
					return null; //broken
				// Only the list end is checked, so callers should keep i below
				// getCatchupsCountForDay; a larger i reaches into the next day.
				if (catchups.size() <= currentPointer + i)
					return null; //broken

				return catchups.get(currentPointer + i);
			}
		}
		return null;
	}
}
