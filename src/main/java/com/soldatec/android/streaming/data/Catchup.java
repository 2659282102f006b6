/*
 * Holds one catch-up item that belongs to a CatchupGroup. load fills it from JSON, and toJson
 * writes it back under the same keys, using a GMT "yyyy-MM-dd HH:mm" start format. Through IVideo,
 * the playback URL comes from SoldatecDrm by catchupId. Blocking is taken from the live stream or
 * service with the group's lcn, and the EPG event comes from the group's EPG stream.
 * setSavedPosition records a playback position in DataStore's shared list of local catch-up
 * configurations and then queues a job.
 */
package com.soldatec.android.streaming.data;

import android.content.Context;
import android.text.Html;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.DrmException;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class Catchup extends AbstractData implements IVideo
{
	/**
	 * Owning group; its lcn drives isBlocked and its epgStreamId drives getEvent.
	 */
	public final CatchupGroup catchupGroup;
	public String name = "";
	/**
	 * Seconds: load adds duration * 1000 ms to start to derive end.
	 */
	public int duration;
	public int recordDuration;
	public String description;
	public String extendedDesc = null;
	public String shortDesc = null;
	public int catchupId;
	public int eventId;
	public Date start;
	public Date end;
	public boolean parentalControl = false;
	public int parentalRating;
	public boolean isRecorded = false;
	public String imageUrl;
	/**
	 * Stays null until setSavedPosition first creates it.
	 */
	public LocalCatchupConfiguration localCatchupConfiguration = null;

	public Catchup(CatchupGroup catchupGroup)
	{
		this.catchupGroup = catchupGroup;
	}

	@Override
	public boolean isRadioService()
	{
		return false;
	}

	@Override
	public boolean isDvbcService()
	{
		return false;
	}

	@Override
	public Calendar getStartTime(Context context)
	{
		// Returns null when start is unset.
		Calendar calendar = null;
		if (start != null)
		{
			calendar = Calendar.getInstance();
			calendar.setTime(start);
		}
		return calendar;
	}

	public String getDateFrame(Context context)
	{
		// Produces the day text plus "HH:mm - HH:mm" in the default locale, e.g. start 20:00 and
		// end 21:30 give "<day> 20:00 - 21:30". A missing start or end shows the catchup_timeError
		// string in its place.
		return Utils.getDayFormatted(context, this.start) + " " + (start != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(start) : context.getResources().getString(R.string.catchup_timeError)) + " - " + (end != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(end) : context.getResources().getString(R.string.catchup_timeError));
	}

	@Override
	public boolean isFavorite()
	{
		return false;
	}

	@Override
	public boolean hasParentalControl()
	{
		return this.parentalControl;
	}

	@Override
	public boolean isBlocked()
	{
		// If no stream or service has the group's lcn, the item counts as not blocked.
		IVideo x = DataStore.getInst().getStreamOrServiceByLcn(this.catchupGroup.lcn);
		if (x == null)
			return false;
		return x.isBlocked();
	}

	@Override
	public String getUrl()
	{
		try
		{
			// A DrmException is swallowed and turns into a null URL.
			return SoldatecDrm.getInst().getTopLevelCatchupM3u8Url(catchupId);
		}
		catch (DrmException e)
		{
			return null;
		}
	}

	@Override
	public int getContentType()
	{
		return 4;
	}

	@Override
	public IVideo getBackup()
	{
		return null;
	}

	@Override
	public boolean hasBackup()
	{
		return false;
	}

	@Override
	public int getDuration(Context context)
	{
		// Reports recordDuration, not duration.
		return recordDuration;
	}

	@Override
	public EpgEvent getEvent(Context context, boolean doNotFetch)
	{
		// With doNotFetch set, the DataStore lookup is skipped entirely.
		if (doNotFetch == true)
			return null;

		EpgStream epgStream = DataStore.getInst().getEpgStream(context, catchupGroup.epgStreamId);
		EpgEvent epgEvent;

		if (epgStream != null)
		{
			// The event is found by eventId in the stream's map; an absent id yields null.
			epgEvent = (EpgEvent) epgStream.eventIdMap.get(eventId);
			return epgEvent;
		}

		return null;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public long getUniqueId()
	{
		return catchupId;
	}

	@Override
	public String getImgUrl()
	{
		return imageUrl;
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject result = new JSONObject();

		try
		{
			// Uses the same pattern and GMT zone as load, so a start time survives a round trip
			// unchanged.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

			result.put("name", name);
			result.put("description", description);
			result.put("extendedDesc", extendedDesc);
			result.put("shortDesc", shortDesc);
			result.put("duration", duration);
			result.put("recordDuration", recordDuration);
			result.put("id", catchupId);
			result.put("eventId", eventId);
			// Relies on start being set, as a successful load ensures.
			result.put("start", formatter.format(start));
			result.put("parentalControl", parentalControl);
			result.put("parentalRating", parentalRating);
			result.put("imageUrl", imageUrl);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean equalContent(IDiffUtilItem otherObj)
	{
		// Equality of content rests on catchupId alone; the argument must be a Catchup, or the
		// cast fails.
		Catchup other = (Catchup) otherObj;

		return catchupId == other.catchupId;
	}

	public void load(JSONObject jsonObject) throws MissingParameterException, ParseException, JSONException
	{
		// getString throws JSONException when name is absent, which aborts the load.
		this.name = jsonObject.getString("name");
		if (this.name == null)
			this.name = "";
		// Decodes HTML entities and tags in the name to plain text.
		this.name = Html.fromHtml(this.name, Html.FROM_HTML_MODE_LEGACY).toString();
		this.description = jsonObject.optString("description");
		this.extendedDesc = jsonObject.optString("extendedDesc", null);
		this.shortDesc = jsonObject.optString("shortDesc", null);
		this.duration = jsonObject.optInt("duration", 0);
		this.recordDuration = jsonObject.optInt("recordDuration", 0);
		// A missing id or eventId becomes -1.
		this.catchupId = jsonObject.optInt("id", -1);
		this.eventId = jsonObject.optInt("eventId", -1);
		this.parentalControl = jsonObject.optBoolean("parentalControl", false);
		this.parentalRating = jsonObject.optInt("parentalRating", -1);

		// A missing start gives an empty string, which parse rejects with ParseException. A null
		// parse result aborts the load with MissingParameterException.
		String str = jsonObject.optString("start");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		start = formatter.parse(str);
		if (start == null)
		{
			throw new MissingParameterException();
		}
		// For example, start 12:00 GMT with duration 5400 gives end 13:30 GMT.
		long diff = start.getTime() + this.duration * 1000L;
		end = new Date(diff);
		imageUrl = jsonObject.optString("imageUrl", "");
		// The literal text "null" is treated as a missing image, like an empty string.
		if (imageUrl == null || "null".equals(imageUrl) || "".equals(imageUrl))
		{
			ClientConfig cfg = DataStore.getInst().clientConfig;
			if (cfg != null)
			{
				// fall back to the screenshot on the first image CDN url
				CdnGroup group = (CdnGroup) cfg.cdnGroups.get(cfg.imageCdnGroupId);
				// Builds "<first url>/<catchupId>/screenshot.jpg", e.g. id 42 gives
				// ".../42/screenshot.jpg". Without a client config or an image CDN url, imageUrl stays empty.
				if (group != null && !group.urls.isEmpty())
					imageUrl = new StringBuilder().append((String) group.urls.get(0)).append("/").append(catchupId).append("/screenshot.jpg").toString();
			}
		}
	}

	public void setSavedPosition(FragmentActivity fragmentActivity, long savedPosition)
	{
		// Created lazily with positionMs -1 and this item's catchupId before the new position is
		// stored.
		if (this.localCatchupConfiguration == null)
		{
			LocalCatchupConfiguration configuration = new LocalCatchupConfiguration();
			configuration.positionMs = -1L;
			configuration.catchupId = this.catchupId;
			this.localCatchupConfiguration = configuration;
		}

		this.localCatchupConfiguration.positionMs = savedPosition;

		DataStore inst = DataStore.getInst();
		LocalCatchupConfiguration configuration = this.localCatchupConfiguration;
		ArrayList localCatchupsConfiguration = inst.localCatchupsConfiguration;
		boolean found = false;
		// The configuration is added only if no entry with the same catchupId exists. An existing
		// entry is left in place, so only the first object registered for an id stays in the list.
		for (Object item : localCatchupsConfiguration)
		{
			if (((LocalCatchupConfiguration) item).catchupId == configuration.catchupId)
			{
				found = true;
				break;
			}
		}
		if (!found)
			localCatchupsConfiguration.add(configuration);
		DataStore.toJsonArray((AbstractData[]) localCatchupsConfiguration.toArray(new AbstractData[0])).toString();
		ThreadCenter.queueJob(new DataStore$47(1, fragmentActivity, inst));
	}
}
