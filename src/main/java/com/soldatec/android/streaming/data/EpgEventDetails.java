/*
 * Holds one language's title and descriptions for a guide event or a group of events, together
 * with volatile flags that track fetching the description on demand. load fills the text from JSON
 * keyed by language, preferring the device's three-letter language code. loadData either hands
 * loaded text straight to the caller or queues jobs that each receive this object along with the
 * owning EpgEvent or EpgEvents. The flags are volatile, so writes made by those jobs on other
 * threads are visible to later calls.
 */
package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.dialog.LoginDialog$4;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpgEventDetails extends AbstractData {
    /**
     * At most one of epgEvent and epgEvents is set. The no-argument constructor, used for
     * EpgEvent's placeholder, leaves both null, so loadData then marks loading without queuing a
     * fetch.
     */
    public final EpgEvent epgEvent;
    public final EpgEvents epgEvents;
    public volatile CasError loadingError;
    public volatile boolean loadingTimeout;
    public String language;
    public volatile String longDesc;
    public volatile boolean loaded;
    public volatile boolean loading;
    public volatile String shortDesc;
    public String title;

    public EpgEventDetails() {
        this.title = null;
        this.shortDesc = null;
        this.longDesc = null;
        this.loaded = false;
        this.loading = false;
        this.loadingError = null;
        this.loadingTimeout = false;
        this.epgEvent = null;
        this.epgEvents = null;
    }

    public EpgEventDetails(EpgEvent epgEvent) {
        this.title = null;
        this.shortDesc = null;
        this.longDesc = null;
        this.loaded = false;
        this.loading = false;
        this.loadingError = null;
        this.loadingTimeout = false;
        this.epgEvent = epgEvent;
        this.epgEvents = null;
    }

    public EpgEventDetails(EpgEvents epgEvents) {
        this.title = null;
        this.shortDesc = null;
        this.longDesc = null;
        this.loaded = false;
        this.loading = false;
        this.loadingError = null;
        this.loadingTimeout = false;
        this.epgEvent = null;
        this.epgEvents = epgEvents;
    }

    /**
     * A null object throws MissingParameterException. "languages" must be present as a JSON
     * object, or getJSONObject throws JSONException.
     */
    public final void load(JSONObject object) throws MissingParameterException, JSONException {
        if (object == null) {
            throw new MissingParameterException();
        }
        object.toString();
        JSONObject languages = object.getJSONObject("languages");
        // Locale's ISO3 code is three letters, such as "eng", matching the keys load looks up.
        String iso3Language = Locale.getDefault().getISO3Language();
        JSONObject languageObject;
        if (languages != null) {
            // Prefer the device language, otherwise take the first one available
            Iterator<String> keys = languages.keys();
            if (languages.has(iso3Language)) {
                languageObject = languages.getJSONObject(iso3Language);
            } else if (keys != null && keys.hasNext()) {
                // The fallback takes the first key in the JSONObject's key order.
                languageObject = languages.getJSONObject(keys.next());
            } else {
                languageObject = null;
            }
        } else {
            languageObject = null;
        }
        if (languageObject != null) {
            // A missing "lang" falls back to the device code, and missing text fields become empty
            // strings through optString.
            this.language = languageObject.optString("lang", iso3Language);
            this.title = languageObject.optString("title");
            this.shortDesc = languageObject.optString("shortDesc");
            this.longDesc = languageObject.optString("extendedDesc");
        }
        // When no language entry is found, the text fields keep their values and only an unset
        // language is filled with the device code.
        if (this.language == null) {
            this.language = iso3Language;
        }
    }

    /**
     * Synchronized, so the check and set of loading are atomic between callers. Loaded text is
     * delivered at once for "extendedDesc" or "shortDesc", and any other key gets an empty string.
     * The method then returns without starting a thread or queuing a job.
     */
    public final synchronized void loadData(UiThreadCasFunctionCaller basePlayer, String key) {
        String text = "";
        if (this.loaded) {
            switch (key) {
                case "extendedDesc":
                    text = this.longDesc;
                    break;
                case "shortDesc":
                    text = this.shortDesc;
                    break;
                default:
                    break;
            }
            basePlayer.onRequestFinished(text);
            return;
        }
        // A new thread is started on every call while the text is not yet loaded.
        Thread thread = new Thread(new EpgEventDetailsLoadingRunnable(this, basePlayer));
        thread.setName("onShowLoadingInformationThread");
        thread.start();
        // While a fetch is already running, a ProgramData$1 job is queued with the key in place of
        // a second fetch, and the flags are left unchanged.
        if (this.loading) {
            ThreadCenter.queueJob(new ProgramData$1(this, basePlayer, key));
            return;
        }
        // The error and timeout flags are cleared before queuing, so the new attempt does not
        // start with the last attempt's result.
        this.loading = true;
        this.loadingError = null;
        this.loadingTimeout = false;
        if (this.epgEvent != null) {
            // Single events and event groups go to the same job class, told apart by the owner
            // passed and a different final argument.
            ThreadCenter.queueJob(new LoginDialog$4(this, basePlayer, this.epgEvent, key, 1));
        } else if (this.epgEvents != null) {
            ThreadCenter.queueJob(new LoginDialog$4(this, basePlayer, this.epgEvents, key, 2));
        }
    }

    /**
     * The keys match the ones load reads inside a language entry. language is not written, and
     * null fields are left out by put.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("title", this.title);
            object.put("shortDesc", this.shortDesc);
            object.put("extendedDesc", this.longDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
