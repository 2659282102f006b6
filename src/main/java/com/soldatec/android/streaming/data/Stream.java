/*
 * Turns one channel entry from server JSON into public fields, can write it back with toJson, and
 * serves those fields through the ILiveVideo getters. Stream types below 100 get their playback
 * address from the DRM singleton, and types 100 and up use the raw url. Guide lookups go through
 * the DataStore singleton, keyed by epgStreamId. Equality, hashing and list diffing all rest on
 * getUniqueId, which uses backupService's id when isBackup is set. Per-user settings sit in a
 * LocalServiceConfiguration that is created on first change and handed to DataStore after each
 * change.
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;
import android.os.NetworkOnMainThreadException;
import android.text.Html;

import com.soldatec.android.drm.DrmException;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridServiceViewHolder;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Stream extends AbstractData implements ILiveVideo {
    public String name = "";
    public int streamId;
    public String url;
    public String imgUrl;
    public int type = 0;
    public boolean authorized;
    public int epgStreamId;
    public int lcn;
    public boolean parentalControl = false;
    /**
     * Starts empty so isInBouquet and hasBouquetId need no null check; load replaces it only when
     * the JSON has a "bouquetIds" array.
     */
    public int[] bouquetIDs = new int[]{};
    /**
     * ARGB form that load derives from backgroundColor; the default is fully transparent.
     */
    public String backgroundColorString = "#00000000";
    /**
     * Raw RGB hex as sent; "fffffe" (also the default) and the empty string mean no colour and map
     * to transparent.
     */
    public String backgroundColor = "fffffe";
    /**
     * Stays -1 until setCurrentEventEpgPosition is called.
     */
    public int currentEventEpgPosition = -1;
    public EpgGridServiceViewHolder epgGridServiceViewHolder = null;
    public LocalServiceConfiguration localServiceConfiguration = null;
    /**
     * When true and backupService is set, getUniqueId reports the backup's id instead of streamId.
     */
    public boolean isBackup = false;
    public Service backupService = null;

    /**
     * Missing keys fall back to the opt defaults: 0 for ints, false for booleans, "fffffe" for the
     * colour and 0 for lcn.
     */
    public void load(JSONObject s) {
        streamId = s.optInt("id");
        name = s.optString("name");
        if (name == null)
            name = "";
        // Decodes HTML entities and markup in the name into plain display text.
        name = Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString();
        url = s.optString("url");
        imgUrl = s.optString("img");
        type = s.optInt("type", 0);
        backgroundColor = s.optString("backgroundColor", "fffffe");
        // An empty or "fffffe" colour gives transparent.
        if (backgroundColor.equals("") || backgroundColor.equalsIgnoreCase("fffffe")) {
            backgroundColorString = "#00000000";
        } else if (backgroundColorString.equalsIgnoreCase("ffffff")) {
            backgroundColorString = "#FFffffff";
        } else {
            // Adds an opaque alpha prefix, so "1a2b3c" becomes "#FF1a2b3c".
            backgroundColorString = "#FF" + backgroundColor;
        }
        authorized = s.optBoolean("authorized");
        epgStreamId = s.optInt("epgStreamId");
        lcn = s.optInt("lcn", 0);
        parentalControl = s.optBoolean("parentalControl", false);
        JSONArray a = s.optJSONArray("bouquetIds");
        if (a != null) {
            try {
                // A non-integer element makes getInt throw, and then the whole list is reset to
                // empty instead of being left partly filled.
                bouquetIDs = new int[a.length()];
                for (int i = 0; i < a.length(); i++) {
                    bouquetIDs[i] = a.getInt(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bouquetIDs = new int[]{};
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only the unique id is compared; name, url and all other fields are ignored.
        if (obj instanceof Stream) {
            Stream s = (Stream) obj;
            return s.getUniqueId() == getUniqueId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Truncates the long id to int; equal ids still give equal hashes, so this agrees with
        // equals.
        return (int) getUniqueId();
    }

    /**
     * Writes the same keys load reads, so load(toJson()) restores these fields;
     * backgroundColorString is left out because load derives it again, and local configuration and
     * backup are not written.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", streamId);
            o.put("name", name);
            o.put("url", url);
            o.put("img", imgUrl);
            o.put("epgStreamId", epgStreamId);
            o.put("type", type);
            o.put("authorized", authorized);
            o.put("lcn", lcn);
            o.put("parentalControl", parentalControl);
            o.put("backgroundColor", backgroundColor);

            JSONArray array = new JSONArray();
            for (int i : bouquetIDs) {
                array.put(i);
            }
            o.put("bouquetIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;

    }


    // implementation of interface methods:
    public String getName() {
        return name;
    }

    /**
     * Returns null when url is null or when the DRM call throws DrmException, NullPointerException
     * or NetworkOnMainThreadException, so callers must handle null; types under 100 need the DRM
     * call off the main thread.
     */
    public String getUrl() {
        if (url == null) {
            return null;
        } else {
            if (type >= 100) {
                // types from 100 on are returned without the tokenized DRM url
                return url;
            } else {
                try {
                    return SoldatecDrm.getInst().getTopLevelStreamM3u8Url(url);
                } catch (DrmException | NullPointerException | NetworkOnMainThreadException  e) {
                    return null;
                }
            }
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isRadioService() {
        // Type 102 is the 100-and-up counterpart of radio type 2.
        return type == 2 || type == 102;
    }

    public boolean isDvbcService() {
        return false;
    }

    public int getLcn() {
        return lcn;
    }

    public String getBackgroundColorString() {
        return backgroundColorString;
    }

    public int getEpgStreamId() {
        return epgStreamId;
    }

    public IVideo getBackup() {
        return backupService;
    }

    public EpgEvent getCurrentEvent(Context context) {
        DataStore inst = DataStore.getInst();
        // An epgStreamId of -1 means the stream has no guide data.
        if (epgStreamId == -1) {
            return null;
        }
        EpgStream epgStream = inst.getEpgStream(context, epgStreamId);
        // Offset 0 picks the event running now; getNextEvent uses 1.
        return epgStream != null ? epgStream.getEventRelativeToCurrent(0) : null;
    }

    public Calendar getStartTime(Context context) {
        EpgEvent curEvent = getCurrentEvent(context);
        return curEvent != null ? curEvent.getStartCalendar() : null;
    }

    public EpgEvent getNextEvent(Context context) {
        DataStore inst = DataStore.getInst();
        if (epgStreamId == -1) {
            return null;
        }
        EpgStream epgStream = inst.getEpgStream(context, epgStreamId);
        return epgStream != null ? epgStream.getEventRelativeToCurrent(1) : null;
    }

    public int getDuration(Context context) {
        EpgEvent currentEvent = getCurrentEvent(context);
        // Converts milliseconds to seconds, so 5400000 gives 5400; -1 when there is no current
        // event.
        return currentEvent == null ? - 1 : (int) (currentEvent.getDuration() / 1000);
    }

    public long getUniqueId() {
        if (isBackup && backupService != null) {
            return backupService.getUniqueId();
        }
        return (long) streamId;
    }

    public boolean hasParentalControl() {
        return parentalControl;
    }

    public boolean isInBouquet(int bouquetID) {
        for (int i : bouquetIDs) {
            if (bouquetID == i) {
                return true;
            }
        }
        return false;
    }

    public boolean hasBackup() {
        return backupService != null;
    }

    // local configuration interface:
    public boolean isFavorite() {
        // Both flags read false until a local configuration exists.
        return localServiceConfiguration != null && localServiceConfiguration.favorite;
    }

    public boolean isBlocked() {
        return localServiceConfiguration != null && localServiceConfiguration.blocked;
    }

    public void increaseTimeWatched(Activity operatingActivity, long additionalTime) {
        if (localServiceConfiguration == null) {
            // Created on demand and keyed by the id at that moment, so a backup-flagged stream is
            // keyed by its backup's id.
            localServiceConfiguration = new LocalServiceConfiguration(getUniqueId());
        }
        localServiceConfiguration.timeWatched += additionalTime;
        DataStore.getInst().onLocalServiceConfigurationRefreshed(operatingActivity, localServiceConfiguration);
    }

    public long getTimeWatched() {
        // -1 tells "never recorded" apart from zero time watched.
        return localServiceConfiguration != null ? localServiceConfiguration.timeWatched : -1;
    }

    public void toggleFavorite(Context context) {
        // Taken before the configuration is created, because isFavorite reads it: with none it is
        // false, so the first toggle sets favorite to true.
        boolean toggledFavorite = !isFavorite();
        if (localServiceConfiguration == null) {
            localServiceConfiguration = new LocalServiceConfiguration(getUniqueId());
        }
        localServiceConfiguration.favorite = toggledFavorite;
        DataStore.getInst().onLocalServiceConfigurationRefreshed(context, localServiceConfiguration);
    }


    public int getCurrentEventEpgPosition() {
        return currentEventEpgPosition;
    }

    public EpgEvent getEvent(Context context, boolean returnNext) {
        return returnNext ? getNextEvent(context) : getCurrentEvent(context);
    }

    public EpgGridServiceViewHolder getEpgGridServiceViewHolder() {
        return epgGridServiceViewHolder;
    }

    public void setEpgGridServiceViewHolder(EpgGridServiceViewHolder epgGridServiceViewHolder) {
        this.epgGridServiceViewHolder = epgGridServiceViewHolder;
    }

    public void setCurrentEventEpgPosition(int currentEventEpgPosition) {
        this.currentEventEpgPosition = currentEventEpgPosition;
    }

    @Override
    public boolean equalContent(IDiffUtilItem item) {
        // Throws ClassCastException for a non-Stream item; otherwise content counts as equal when
        // the unique ids match.
        return this.equals((Stream) item);
    }

    @Override
    public int getContentType() {
        // Type code 1 marks this item kind in diffed lists.
        return 1;
    }

    public boolean hasBouquetId() {
        return bouquetIDs.length != 0;
    }
}
