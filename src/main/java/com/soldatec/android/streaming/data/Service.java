/*
 * Models one broadcast channel as an ILiveVideo. It keeps the channel's tuning, multicast and EPG
 * fields, and from them works out its playback URL, channel number and id. Current and next
 * programme events come from DataStore through epgStreamId. Favorite, blocked and watch-time state
 * live in a LocalServiceConfiguration that is created on first change and reported to DataStore
 * after each change. toJson writes the channel fields, renaming some keys, for example imgUrl
 * becomes "logoUrl".
 */
package com.soldatec.android.streaming.data;

import android.app.Activity;
import android.content.Context;

import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridServiceViewHolder;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Service extends AbstractData implements ILiveVideo {
    public boolean authorized;
    public String data;
    public int encryptionMode;
    public int epgStreamId;
    public int hdLcn;
    public String imgUrl;
    public int netId;
    public boolean scrambled;
    public int sdLcn;
    public int serviceId;
    public int serviceType;
    public int sptsMultiCastPort;
    public int tsId;
    public String serviceName = "";
    public String sptsMultiCastAddr = "";
    public boolean parentalControl = false;
    public int[] bouquetIDs = new int[0];
    public String backgroundColorString = "#00000000";
    public String backgroundColor = "fffffe";
    public String deliveryType = "";
    public int frequency = -1;
    public int modulation = -1;
    public int symbolRate = -1;
    public String dvbUrl = null;
    /**
     * Stays -1 until the EPG view sets a position through setCurrentEventEpgPosition.
     */
    public int currentEventEpgPosition = -1;
    public EpgGridServiceViewHolder epgGridServiceViewHolder = null;
    public LocalServiceConfiguration localServiceConfiguration = null;
    public boolean isBackup = false;
    public Stream backupStream = null;

    @Override
    public final boolean equalContent(IDiffUtilItem iDiffUtilItem) {
        // The argument must be a Service, or the cast throws ClassCastException.
        return equals((Service) iDiffUtilItem);
    }

    @Override
    public final String getBackgroundColorString() {
        return this.backgroundColorString;
    }

    @Override
    public final IVideo getBackup() {
        return this.backupStream;
    }

    @Override
    public final int getContentType() {
        return 2;
    }

    @Override
    public final EpgEvent getCurrentEvent(Context context) {
        EpgStream epgStream;
        DataStore inst = DataStore.getInst();
        int i = this.epgStreamId;
        EpgEvent epgEvent = null;
        // An epgStreamId of -1 means the service has no EPG, so null is returned. Null is also
        // returned when DataStore has no stream for the id.
        if (i == -1) {
            inst.getClass();
        } else if ((epgStream = inst.getEpgStream(context, i)) != null) {
            // Offset 0 selects the event airing now, and getNextEvent uses offset 1 for the one
            // after it.
            epgEvent = epgStream.getEventRelativeToCurrent(0);
        }
        return epgEvent;
    }

    @Override
    public final int getCurrentEventEpgPosition() {
        return this.currentEventEpgPosition;
    }

    @Override
    public final int getDuration(Context context) {
        EpgEvent currentEvent = getCurrentEvent(context);
        if (currentEvent == null) {
            return -1;
        }
        // The duration is divided by 1000 and cut to an int, so 5400000 gives 5400. The result is
        // -1 when there is no current event.
        return (int) (currentEvent.getDuration() / 1000);
    }

    @Override
    public final EpgGridServiceViewHolder getEpgGridServiceViewHolder() {
        return this.epgGridServiceViewHolder;
    }

    @Override
    public final int getEpgStreamId() {
        return this.epgStreamId;
    }

    @Override
    public final EpgEvent getEvent(Context context, boolean z) {
        if (z) {
            return getNextEvent(context);
        }
        return getCurrentEvent(context);
    }

    @Override
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public final int getLcn() {
        // With the orderBySeriveId setting on, serviceId is the channel number. Otherwise hdLcn is
        // used, and when it is 0 sdLcn takes over, so hdLcn 0 and sdLcn 7 give 7.
        boolean z = ClientConfigSettings.getInstance().orderBySeriveId;
        int i = this.serviceId;
        if (z) {
            return i;
        }
        int i2 = this.hdLcn;
        return i2 == 0 ? this.sdLcn : i2;
    }

    @Override
    public final String getName() {
        return this.serviceName;
    }

    @Override
    public final EpgEvent getNextEvent(Context context) {
        EpgStream epgStream;
        DataStore inst = DataStore.getInst();
        int i = this.epgStreamId;
        EpgEvent epgEvent = null;
        if (i == -1) {
            inst.getClass();
        } else if ((epgStream = inst.getEpgStream(context, i)) != null) {
            epgEvent = epgStream.getEventRelativeToCurrent(1);
        }
        return epgEvent;
    }

    @Override
    public final Calendar getStartTime(Context context) {
        EpgEvent currentEvent = getCurrentEvent(context);
        if (currentEvent == null) {
            return null;
        }
        return currentEvent.getStartCalendar();
    }

    @Override
    public final long getTimeWatched() {
        LocalServiceConfiguration localServiceConfiguration = this.localServiceConfiguration;
        return localServiceConfiguration != null ? localServiceConfiguration.timeWatched : -1;
    }

    @Override
    public final long getUniqueId() {
        // A backup service reports its backup stream's id, but only when that stream is present.
        if (this.isBackup) {
            Stream stream = this.backupStream;
            if (stream != null) {
                return stream.getUniqueId();
            }
        }
        return ((this.netId << 16) + this.tsId << 16) + this.serviceId;
    }

    @Override
    public final String getUrl() {
        // A DVB-C service without a multicast address plays from dvbUrl.
        if (isDvbcService()) {
            return this.dvbUrl;
        }
        isMulticast();
        return "udp://@" + this.sptsMultiCastAddr + ":" + this.sptsMultiCastPort;
    }

    @Override
    public final boolean hasBackup() {
        return this.backupStream != null;
    }

    @Override
    public final boolean hasBouquetId() {
        return this.bouquetIDs.length != 0;
    }

    @Override
    public final boolean hasParentalControl() {
        return this.parentalControl;
    }

    @Override
    public final void increaseTimeWatched(Activity activity, long j) {
        if (this.localServiceConfiguration == null) {
            // The configuration is keyed by the current getUniqueId() and created only on the
            // first change.
            this.localServiceConfiguration = new LocalServiceConfiguration(getUniqueId());
        }
        // The amount is added to the total, and the whole configuration is then passed to
        // DataStore.
        this.localServiceConfiguration.timeWatched += j;
        DataStore.getInst().onLocalServiceConfigurationRefreshed(activity, this.localServiceConfiguration);
    }

    @Override
    public final boolean isBlocked() {
        LocalServiceConfiguration localServiceConfiguration = this.localServiceConfiguration;
        if (localServiceConfiguration != null) {
            return localServiceConfiguration.blocked;
        }
        return false;
    }

    @Override
    public final boolean isDvbcService() {
        // The service counts as DVB-C tuned only when its delivery type is "DVB-C" and it has no
        // multicast address. isMulticast covers the other case, where an address is present.
        return this.deliveryType.equals("DVB-C") && this.sptsMultiCastAddr.equals("");
    }

    @Override
    public final boolean isFavorite() {
        LocalServiceConfiguration localServiceConfiguration = this.localServiceConfiguration;
        if (localServiceConfiguration != null) {
            return localServiceConfiguration.favorite;
        }
        return false;
    }

    @Override
    public final boolean isInBouquet(int i) {
        // The bouquetIDs array is scanned in order; an empty array always gives false.
        for (int i2 : this.bouquetIDs) {
            if (i == i2) {
                return true;
            }
        }
        return false;
    }

    public final boolean isMulticast() {
        // A service is multicast if it is DVB-C with an address, or if it has no delivery type, an
        // address and a port above 0.
        return (this.deliveryType.equals("DVB-C") && !this.sptsMultiCastAddr.equals("")) || (this.deliveryType.equals("") && !this.sptsMultiCastAddr.equals("") && this.sptsMultiCastPort > 0);
    }

    @Override
    public final boolean isRadioService() {
        // A serviceType of 2 is treated as radio.
        return this.serviceType == 2;
    }

    @Override
    public final void setCurrentEventEpgPosition(int i) {
        this.currentEventEpgPosition = i;
    }

    @Override
    public final void setEpgGridServiceViewHolder(EpgGridServiceViewHolder epgGridServiceViewHolder) {
        this.epgGridServiceViewHolder = epgGridServiceViewHolder;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("netId", this.netId);
            jSONObject.put("tsId", this.tsId);
            jSONObject.put("serviceId", this.serviceId);
            jSONObject.put("serviceName", this.serviceName);
            jSONObject.put("serviceType", this.serviceType);
            jSONObject.put("deliveryType", this.deliveryType);
            jSONObject.put("frequency", this.frequency);
            jSONObject.put("modulation", this.modulation);
            jSONObject.put("symbolRate", this.symbolRate);
            jSONObject.put("epgStreamId", this.epgStreamId);
            jSONObject.put("sptsMultiCastAddr", this.sptsMultiCastAddr);
            jSONObject.put("sptsMultiCastPort", this.sptsMultiCastPort);
            // The keys "logoUrl", "lcnHdPosition", "lcnSdPosition" and "bouquetIds" differ from
            // the names of the fields they hold.
            jSONObject.put("logoUrl", this.imgUrl);
            jSONObject.put("lcnHdPosition", this.hdLcn);
            jSONObject.put("lcnSdPosition", this.sdLcn);
            jSONObject.put("data", this.data);
            jSONObject.put("authorized", this.authorized);
            jSONObject.put("encryptionMode", this.encryptionMode);
            jSONObject.put("scrambled", this.scrambled);
            jSONObject.put("parentalControl", this.parentalControl);
            jSONObject.put("backgroundColor", this.backgroundColor);
            // The bouquet ids are always written as a JSON array, which is empty when the service
            // has none.
            JSONArray jSONArray = new JSONArray();
            for (int i : this.bouquetIDs) {
                jSONArray.put(i);
            }
            jSONObject.put("bouquetIds", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public final void toggleFavorite(Context context) {
        // The new value is worked out before any configuration is created. A service with no
        // configuration reads as not favorite, so toggling it once makes it a favorite.
        boolean z = !isFavorite();
        if (this.localServiceConfiguration == null) {
            this.localServiceConfiguration = new LocalServiceConfiguration(getUniqueId());
        }
        this.localServiceConfiguration.favorite = z;
        DataStore.getInst().onLocalServiceConfigurationRefreshed(context, this.localServiceConfiguration);
    }
}
