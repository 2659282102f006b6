/*
 * Holds one advert record and turns it into JSON, and also renders a list of numeric advert
 * location codes as readable labels. It takes part in diff-based list updates through
 * IDiffUtilItem, where both identity and content comparison rest on adId. toJson writes dates in
 * GMT to the minute and leaves out fields that are null.
 */
package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.IDiffUtilItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class Advert extends AbstractData implements IDiffUtilItem {
    public String actionUrl;
    public Date activationTime;
    public int adGroupId;
    public int adId;
    public String advertFile;
    public int cdnGroupId;
    public int displayTimeS;
    public Date expiryTime;
    public String genericData;
    public String locationKey;
    public int locationType;
    public boolean isGeneral;
    public String name;
    public String targetKey;
    public int targetType;
    public String text;
    public int type;
    /**
     * streamId, marketId, advertFileName and epgEventId are not written by toJson.
     */
    public int streamId;
    public String marketId;

    public String advertFileName;
    public int epgEventId;

    /**
     * Builds a bracketed, comma-separated list of labels: [1, 2] gives "[HOME, LIVE]", and a null
     * or empty list gives "[]". An unlisted code adds no label, but its separator is still
     * written, so [1, 99, 2] gives "[HOME, , LIVE]". A null element throws a NullPointerException
     * when unboxed to int.
     */
    public static String decodeAdvertsLocations(ArrayList<Integer> locations) {
        StringBuilder builder = new StringBuilder("[");
        if (locations != null) {
            boolean first = true;
            for (int location : locations) {
                if (!first)
                    builder.append(", ");
                switch (location) {
                    case 0:
                        builder.append("OTHER");
                        break;

                    case 1:
                        builder.append("HOME");
                        break;

                    case 2:
                        builder.append("LIVE");
                        break;

                    case 3:
                        builder.append("CATCHUPS");
                        break;

                    case 4:
                        builder.append("VODS");
                        break;

                    case 5:
                        builder.append("SERIES");
                        break;

                    case 6:
                        builder.append("EPG");
                        break;

                    case 7:
                        builder.append("ZAPPING");
                        break;

                    case 8:
                        builder.append("VIDEO_START");
                        break;

                    case 9:
                        builder.append("VIDEO_MID");
                        break;

                    case 10:
                        builder.append("VIDEO_END");
                        break;

                    case 11:
                        builder.append("APPS");
                        break;

                    case 12:
                        builder.append("EVERYWERE");
                        break;

                    case 1000:
                        builder.append("HOME_BOTTOM");
                        break;

                    case 1001:
                        builder.append("HOME_POPUP");
                        break;

                    case 1002:
                        builder.append("MENU");
                        break;

                    case 1003:
                        builder.append("EPG_INFO");
                        break;

                    case 1004:
                        builder.append("CONTROLLER");
                        break;
                }
                first = false;
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equalContent(IDiffUtilItem item) {
        // The cast throws ClassCastException unless item is an Advert. Only adId is compared, so
        // two adverts with the same id but different text count as equal content.
        Advert other = (Advert) item;
        return adId == other.adId;
    }

    @Override
    public long getUniqueId() {
        // The int adId is widened to long, so each id maps to exactly one unique id.
        return adId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe,
            // unshared. Locale.US keeps the digits ASCII, and GMT makes the text independent of
            // the device time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // JSONObject.put with a null value removes the key, so null string fields are left out
            // rather than written as JSON null.
            jsonObject.put("actionUrl", actionUrl);
            if(activationTime!=null)
                jsonObject.put("activationTime", dateFormat.format(activationTime));
            jsonObject.put("adGroupId", adGroupId);
            jsonObject.put("adId", adId);
            jsonObject.put("advertFile", advertFile);
            jsonObject.put("cdnGroupId", cdnGroupId);
            jsonObject.put("displayTimeS", displayTimeS);
            // dismissTimeS is written as 0 on every call; there is no field for it here.
            jsonObject.put("dismissTimeS", 0);
            if(expiryTime!=null)
                jsonObject.put("expiryTime", dateFormat.format(expiryTime));
            jsonObject.put("genericData", genericData);
            jsonObject.put("isGeneral", isGeneral);
            jsonObject.put("locationKey", locationKey);
            jsonObject.put("locationType", locationType);
            jsonObject.put("name", name);
            jsonObject.put("targetKey", targetKey);
            jsonObject.put("targetType", targetType);
            jsonObject.put("text", text);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
