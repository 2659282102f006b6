/*
 * Holds the client configuration that the server sends as one JSON object: subscriber, currency
 * settings, EPG languages, device, profiles, external config settings, CDN groups and their roles,
 * chosen CDN ids and weather forecasts. load fills the fields from that object, with defaults for
 * optional keys, and toJson writes them back under the same keys, so a saved config can be passed
 * to load again. getEpgCdnUrls and canLoadEpgFromCdn read the CDN groups that load built. load
 * must run before toJson or the EPG lookups, since those dereference the lists and arrays it
 * creates. weathers must already hold a list before load, because load clears and refills it
 * instead of creating one.
 */
package com.soldatec.android.streaming.data;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientConfig extends AbstractData {

    public Subscriber subscriber;
    public CurrencySettings currencySettings;
    /**
     * Distinct, non-empty strings from "epgLanguages", in the order they were first seen.
     */
    public ArrayList epgLanguages;
    public Device deviceSettings;
    /**
     * Profile objects in the order of the "profiles" array.
     */
    public ArrayList profiles;
    public int externalConfigUpdateInterval;
    public String externalConfigUrl;
    /**
     * CDN groups keyed by their id; a later group with the same id replaces an earlier one.
     */
    public SparseArray<CdnGroup> cdnGroups;
    /**
     * Roles keyed by cdnGroupId, so only the last role listed for a group is kept.
     */
    public SparseArray<CdnGroupRoles> cdnGroupRoles;
    public CdnServerGroupRoleMap cdnServerGroupRoleMap;
    /**
     * These three ids are -1 when the JSON omits them; getEpgCdnUrls looks epgCdnGroupId up in
     * cdnGroups.
     */
    public int epgCdnGroupId;
    public int imageCdnGroupId;
    public int externalResourceCdnGroupId;
    /**
     * Openweather entries rebuilt from weather on each load; load reuses this list object and
     * never replaces it.
     */
    public ArrayList weathers;
    /**
     * The "weather" object as the server sent it, kept so that the saved config still has it.
     */
    public JSONObject weather;

    /**
     * Returns the urls list of the group whose id equals epgCdnGroupId, not a copy, so changing it
     * changes the group. With no such group, as with the default -1, a new empty list is returned.
     */
    public ArrayList getEpgCdnUrls() {
        CdnGroup cdnGroup = (CdnGroup) this.cdnGroups.get(this.epgCdnGroupId);
        return cdnGroup == null ? new ArrayList() : cdnGroup.urls;
    }

    /**
     * True only when the EPG group exists and lists at least one URL.
     */
    public boolean canLoadEpgFromCdn() {
        return this.getEpgCdnUrls().size() > 0;
    }

    /**
     * Keys mirror the ones load reads. Each put has its own try, so a failure drops only that key.
     * Null sub-objects are left out; a device without parameters is left out too, since load
     * requires them. epgLanguages must be non-null, as load leaves it.
     */
    @Override
    public JSONObject toJson() {
        JSONObject configObject = new JSONObject();
        if (this.subscriber != null) {
            try {
                configObject.put("subscriber", this.subscriber.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (this.currencySettings != null) {
            try {
                configObject.put("currencySettings", this.currencySettings.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray langArray = new JSONArray();
        for (String epgLanguage : (ArrayList<String>) epgLanguages) {
            langArray.put(epgLanguage);
        }
        try {
            configObject.put("epgLanguages", langArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.deviceSettings != null && this.deviceSettings.parameters != null) {
            try {
                configObject.put("device", this.deviceSettings.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // profiles and weather share this try, so a failure while writing profiles skips
            // weather as well. A null weather leaves the key out, because JSONObject.put with a
            // null value removes the name. The raw weather object is what lets load rebuild
            // weathers, which is not written itself. profiles must be non-null here.
            configObject.put("profiles", toJsonArray((AbstractData[]) this.profiles.toArray(new AbstractData[0])));
            configObject.put("weather", this.weather);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both keys share one try. A null externalConfigUrl is left out, and load then reads the
        // missing key back as an empty string.
        try {
            configObject.put("externalConfigUpdateInterval", this.externalConfigUpdateInterval);
            configObject.put("externalConfigUrl", this.externalConfigUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Written under "cdnServers", the key load reads groups from; null slots are skipped.
        // cdnGroups must be non-null.
        JSONArray cdnGroupsArray = new JSONArray();
        for (int i = 0; i < this.cdnGroups.size(); i++) {
            CdnGroup cdnGroup = (CdnGroup) this.cdnGroups.valueAt(i);
            if (cdnGroup != null) {
                cdnGroupsArray.put(cdnGroup.toJson());
            }
        }

        try {
            configObject.put("cdnServers", cdnGroupsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same pattern for roles; cdnGroupRoles must be non-null.
        JSONArray cdnGroupRolesArray = new JSONArray();
        for (int i = 0; i < this.cdnGroupRoles.size(); i++) {
            CdnGroupRoles cdnGroupRole = (CdnGroupRoles) this.cdnGroupRoles.valueAt(i);
            if (cdnGroupRole != null) {
                cdnGroupRolesArray.put(cdnGroupRole.toJson());
            }
        }

        try {
            configObject.put("cdnGroupRoles", cdnGroupRolesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.cdnServerGroupRoleMap != null) {
            try {
                configObject.put("cdnServerGroupRoleMap", this.cdnServerGroupRoleMap.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The ids are written even when -1, which load would restore for a missing key anyway.
        try {
            configObject.put("epgCdnGroupId", this.epgCdnGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            configObject.put("imageCdnGroupId", this.imageCdnGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            configObject.put("externalResourceCdnGroupId", this.externalResourceCdnGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configObject;
    }

    /**
     * Each field is assigned as soon as it is built, so a JSONException thrown partway leaves
     * earlier fields replaced and later ones as they were. A null argument changes nothing.
     */
    public void load(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Subscriber s = new Subscriber();
            s.firstName = "";
            s.lastName = "";
            s.operator = "";
            // getJSONObject throws JSONException when the key is missing or not an object, so
            // "subscriber", "currencySettings" and "cdnServerGroupRoleMap" are required keys.
            JSONObject subscriberData = jsonObject.getJSONObject("subscriber");
            if (subscriberData != null) {
                // the server may send the literal string "null" for missing values
                s.firstName = subscriberData.optString("firstName", "");
                if (s.firstName.equals("null")) {
                    s.firstName = "";
                }
                s.lastName = subscriberData.optString("lastName", "");
                if (s.lastName.equals("null")) {
                    s.lastName = "";
                }
                // purse falls back to 0 when missing or not numeric.
                s.purse = subscriberData.optInt("purse", 0);
                s.operator = subscriberData.optString("operator", "");
                if (s.operator.equals("null")) {
                    s.operator = "";
                }
            }
            this.subscriber = s;
            CurrencySettings cs = new CurrencySettings();
            JSONObject currencySettingsData = jsonObject.getJSONObject("currencySettings");
            if (currencySettingsData != null) {
                // A missing isRight puts the symbol after the amount in formatCurrency; the text
                // fields fall back to the empty string.
                cs.isRight = currencySettingsData.optBoolean("isRight", true);
                cs.symbol = currencySettingsData.optString("symbol");
                cs.thousandSeperator = currencySettingsData.optString("thousandSeperator");
                cs.decimalSeperator = currencySettingsData.optString("decimalSeperator");
                cs.shortText = currencySettingsData.optString("shortText");
                cs.longText = currencySettingsData.optString("longText");
            }
            this.currencySettings = cs;

            ArrayList epgLanguages = new ArrayList<>();

            // Optional: without the array the list stays empty. Empty strings and repeats are
            // dropped, so ["en", "", "en", "de"] yields ["en", "de"].
            JSONArray epgLanguagesArray = jsonObject.optJSONArray("epgLanguages");
            if (epgLanguagesArray != null) {
                for (int i = 0; i < epgLanguagesArray.length(); i++) {
                    String language = epgLanguagesArray.optString(i);
                    if (language != null && !"".equals(language) && !epgLanguages.contains(language)) {
                        epgLanguages.add(language);
                    }
                }
            }
            this.epgLanguages = epgLanguages;


            // pin starts as the empty string and keeps it when there is no device or no pin key.
            Device d = new Device();
            d.pin = "";
            if (jsonObject.has("device")) {
                JSONObject deviceObject = jsonObject.getJSONObject("device");
                if (deviceObject != null) {
                    d.type = deviceObject.optString("type");
                    d.model = deviceObject.optString("model");
                    d.vendor = deviceObject.optString("vendor");
                    d.chipset = deviceObject.optString("chipset");
                    // Once device is present, parameters is required. Each value is stored through
                    // toString, so a number 5 becomes "5" and a nested object becomes its JSON
                    // text.
                    JSONObject deviceParameter = deviceObject.getJSONObject("parameters");
                    HashMap deviceParameters = new HashMap<>();
                    Iterator<String> keys = deviceParameter.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        deviceParameters.put(key, deviceParameter.get(key) != null ? deviceParameter.get(key).toString() : "");
                    }
                    d.parameters = deviceParameters;
                    d.apkVersion = deviceObject.optString("apkVersion");
                    d.apkUrl = deviceObject.optString("apkUrl");
                    d.apkSha256 = deviceObject.optString("apkSha256");
                    d.sn = deviceObject.optString("sn");
                    d.pin = deviceObject.optString("pin", d.pin);
                }
            }

            this.deviceSettings = d;

            JSONArray profilesArray = jsonObject.optJSONArray("profiles");
            ArrayList profiles = new ArrayList();
            if (profilesArray != null) {
                for (int i = 0; i < profilesArray.length(); i++) {
                    JSONObject profileObject = profilesArray.getJSONObject(i);
                    Profile profile = new Profile();
                    if (profileObject != null) {
                        // id, maxAge and dailyWatchTimeM use getInt, so a profile missing any of
                        // them stops the whole load with JSONException.
                        profile.id = profileObject.getInt("id");
                        profile.name = profileObject.optString("name");
                        // imageId is -1 when absent.
                        profile.imageId = profileObject.optInt("imageId", -1);
                        profile.externalImageUrl = profileObject.optString("externalImageUrl");
                        profile.maxAge = profileObject.getInt("maxAge");
                        profile.sn = profileObject.optString("sn");
                        profile.active = profileObject.optBoolean("active", false);
                        profile.activeInThisSession = profileObject.optBoolean("activeInThisSession", false);
                        profile.deviceName = profileObject.optString("deviceName");

                        // Dates are read as year-month-day at midnight GMT, independent of the
                        // device time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String lastAccessDate = profileObject.optString("lastAccess");
                        // Only a value exactly ten characters long is tried; any other value, or a
                        // parse failure, leaves lastAccess as the new Profile holds it.
                        if (!lastAccessDate.equals("") && lastAccessDate.length() == 10) {
                            try {
                                Date d2 = sdf.parse(lastAccessDate.substring(0, 10));
                                if (d2 != null) {
                                    profile.lastAccess = d2;
                                }
                            } catch (ParseException e) {
                                //ignore
                            }
                        }
                        profile.pin = profileObject.optString("pin");
                        profile.dailyWatchTimeM = profileObject.getInt("dailyWatchTimeM");
                    }
                    profiles.add(profile);
                }
            }

            this.profiles = profiles;

            // The interval falls back to 60. The URL falls back to the empty string when missing,
            // and becomes null when the server sends the string "null".
            this.externalConfigUpdateInterval = jsonObject.optInt("externalConfigUpdateInterval", 60);
            this.externalConfigUrl = jsonObject.optString("externalConfigUrl");
            if ("null".equals(this.externalConfigUrl)) {
                this.externalConfigUrl = null;
            }

            SparseArray cdnGroups = new SparseArray<>();

            JSONArray cdnServersArray = jsonObject.optJSONArray("cdnServers");
            if (cdnServersArray != null) {
                for (int i = 0; i < cdnServersArray.length(); i++) {
                    // Each group needs an int id and a urls array of strings, or load stops with
                    // JSONException.
                    JSONObject cdnServerObject = cdnServersArray.getJSONObject(i);
                    CdnGroup cdnGroup = new CdnGroup();
                    cdnGroup.urls = new ArrayList();
                    if (cdnServerObject != null) {
                        cdnGroup.id = cdnServerObject.getInt("id");
                        JSONArray urls = cdnServerObject.getJSONArray("urls");
                        ArrayList cdnUrls = new ArrayList();
                        for (int j = 0; j < urls.length(); j++) {
                            cdnUrls.add(urls.getString(j));
                        }
                        cdnGroup.urls = cdnUrls;
                    }
                    // put replaces any earlier group with the same id, so two entries with id 3
                    // leave only the second.
                    cdnGroups.put(cdnGroup.id, cdnGroup);
                }
            }

            this.cdnGroups = cdnGroups;

            JSONArray cdnGroupRolesJson = jsonObject.optJSONArray("cdnGroupRoles");
            SparseArray cdnGroupRoles = new SparseArray();
            if (cdnGroupRolesJson != null) {
                for (int i = 0; i < cdnGroupRolesJson.length(); i++) {
                    JSONObject cdnServerObject = cdnGroupRolesJson.getJSONObject(i);
                    CdnGroupRoles cdnGroupRole = new CdnGroupRoles();
                    if (cdnServerObject != null) {
                        cdnGroupRole.cdnGroupId = cdnServerObject.getInt("cdnGroupId");
                        cdnGroupRole.role = cdnServerObject.getString("role");
                    }
                    // Keyed by group id, so a second role for the same group overwrites the first.
                    cdnGroupRoles.put(cdnGroupRole.cdnGroupId, cdnGroupRole);
                }
            }

            this.cdnGroupRoles = cdnGroupRoles;

            CdnServerGroupRoleMap csgrm = new CdnServerGroupRoleMap();
            JSONObject csgrmJson = jsonObject.getJSONObject("cdnServerGroupRoleMap");
            if (csgrmJson != null) {
                // Any role missing from the map is -1.
                csgrm.ADS = csgrmJson.optInt("ADS", -1);
                csgrm.APP = csgrmJson.optInt("APP", -1);
                csgrm.BRANDING = csgrmJson.optInt("BRANDING", -1);
                csgrm.EPG = csgrmJson.optInt("EPG", -1);
                csgrm.IMAGES = csgrmJson.optInt("IMAGES", -1);
                csgrm.OTHER = csgrmJson.optInt("OTHER", -1);
            }
            this.cdnServerGroupRoleMap = csgrm;

            // Missing ids become -1, which getEpgCdnUrls resolves to an empty list unless a group
            // uses id -1.
            this.epgCdnGroupId = jsonObject.optInt("epgCdnGroupId", -1);
            this.imageCdnGroupId = jsonObject.optInt("imageCdnGroupId", -1);
            this.externalResourceCdnGroupId = jsonObject.optInt("externalResourceCdnGroupId", -1);

            // The existing list is cleared in place, so it must be non-null before load, and
            // forecasts from an earlier load do not survive.
            ArrayList weathers = this.weathers;
            weathers.clear();

            JSONObject weathersObject=null;
            // Unlike the required objects above, a missing or non-object weather is tolerated and
            // just sets weather to null.
            try{
                weathersObject = jsonObject.getJSONObject("weather");
            }catch (Exception e){
                weathersObject=null;
            }

            this.weather = weathersObject;
            if (weathersObject != null) {
                String weatherProvider = weathersObject.optString("provider", "");
                String weatherData = weathersObject.optString("data");
                Openweather openweather;
                // Forecasts are parsed only for provider OPENWEATHER with non-empty data, which is
                // itself a JSON string holding a "list" array. A malformed string throws
                // JSONException out of load after every other field has been set.
                if (weatherProvider.equals("OPENWEATHER") && weatherData != null && !"".equals(weatherData)) {
                    JSONObject weatherJson = new JSONObject(weatherData);
                    JSONArray weatherList = weatherJson.optJSONArray("list");
                    if (weatherList != null) {
                        for (int i = 0; i < weatherList.length(); i++) {
                            try {
                                // Each entry has its own try, so a bad entry is logged and skipped
                                // while the rest are still added.
                                openweather = new Openweather();
                                openweather.country = "";
                                openweather.temp = 0.0D;
                                openweather.tempMin = 0.0D;
                                openweather.tempMax = 0.0D;
                                openweather.pressureHPa = 0;
                                openweather.humidity = 0;
                                openweather.icon = "";
                                openweather.place = "";
                                openweather.load(weatherList.getJSONObject(i));
                                weathers.add(openweather);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }

    }
}
