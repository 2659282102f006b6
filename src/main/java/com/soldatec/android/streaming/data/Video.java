/*
 * Models one video-on-demand entry parsed from server JSON, which may be a single movie, a series,
 * a season or an episode. load fills the fields and recursively builds child Video objects: a
 * series gets seasons indexed by season number and by video id, and a season gets episodes indexed
 * by video id and kept in arrival order. Stars, directors, genres and year are built lazily from
 * the category ids through DataStore lookups and cached in their fields until the next load resets
 * them. Image URLs are built from DataStore's base image URL, and the playback position lives in a
 * LocalVideoConfiguration registered with DataStore.
 */
package com.soldatec.android.streaming.data;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.drm.DrmException;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Numeric fields use -1 and strings use "" to mean "not set"; several getters and load test for
 * exactly these values, so other defaults would change their results.
 */
public final class Video extends AbstractData implements IVideo {
    public String customDataUrl;
    public String description;
    public String posterUrl;
    /**
     * Holds Integer category ids, not names; the formatted getters and getYear resolve them to
     * names on demand.
     */
    public final ArrayList categories;
    /**
     * Keyed by episode videoId and filled only on a season; getEpisode and getNextEpisodeId look
     * episodes up here.
     */
    public final SparseArray episodeMap;
    /**
     * Keyed by seasonNumber and filled only on a series, so a later season with the same number
     * replaces the earlier one here while both stay in seasons.
     */
    public final SparseArray seasonMap;
    public final SparseArray seasonByVideoIdMap;
    public boolean isSeries;
    public String name;
    public int videoId;
    public int duration;
    public boolean purchased;
    public int purchasedFor;
    public int buyPrice;
    public boolean buyable;
    public boolean rentable;
    public int rentPrice;
    public int rentPeriod;
    public boolean parentalControl;
    public Date rentedUntil;
    public int year;
    /**
     * stars, genres and directors double as caches: "" means "not yet built" and makes the
     * matching getter rebuild it from categories.
     */
    public String stars;
    public String genres;
    public String directors;
    public int parentalRating;
    public int rating;
    public int image1Id;
    public int image2Id;
    public int image3Id;
    public int seriesId;
    public int seasonNumber;
    /**
     * -1 means the video is not an episode; getName and getNextEpisodeId branch on this value.
     */
    public int episodeNumber;
    public boolean vodInfoLoaded;
    public boolean seriesInfoLoaded;
    public String durationFormattedShort;
    public String serieName;
    /**
     * seasons and episodes are final and reused across loads, so load clears and refills them
     * rather than replacing them.
     */
    public final ArrayList<Video> seasons;
    public final ArrayList<Video> episodes;
    public LocalVideoConfiguration localVideoConfiguration;

    /**
     * The collections are created once here because load only clears them; the "" and -1 defaults
     * are the sentinels the getters and load compare against.
     */
    public Video() {
        this.categories = new ArrayList();
        this.episodeMap = new SparseArray();
        this.seasonMap = new SparseArray();
        this.seasonByVideoIdMap = new SparseArray();
        this.isSeries = false;
        this.name = "";
        this.videoId = -1;
        this.duration = -1;
        this.purchased = false;
        this.purchasedFor = -1;
        this.buyPrice = -1;
        this.buyable = false;
        this.rentable = false;
        this.rentPrice = -1;
        this.rentPeriod = -1;
        this.parentalControl = false;
        this.rentedUntil = null;
        this.year = -1;
        this.stars = "";
        this.genres = "";
        this.directors = "";
        this.parentalRating = -1;
        this.rating = -1;
        this.image1Id = -1;
        this.image2Id = -1;
        this.image3Id = -1;
        this.seriesId = -1;
        this.seasonNumber = -1;
        this.episodeNumber = -1;
        this.vodInfoLoaded = false;
        this.seriesInfoLoaded = false;
        this.durationFormattedShort = null;
        this.serieName = "";
        this.seasons = new ArrayList<>();
        this.episodes = new ArrayList<>();
        this.localVideoConfiguration = null;
    }

    @Override
    public final boolean equalContent(IDiffUtilItem item) {
        // The cast throws ClassCastException when item is not a Video, so callers must only
        // compare Video items with each other.
        return equals((Video) item);
    }

    @Override
    public final EpgEvent getEvent(Context context, boolean z) {
        return null;
    }

    // Name of the category with the given id among the categories of all groups of the given type
    private static String getGroup(int type, int categoryId) {
        DataStore.getInst().getClass();
        // Gathers every category from the groups of the requested type into one list, then returns
        // the first category whose id matches, or null when none does.
        ArrayList categoryGroups = DataStore.getInst().getCategoryGroups();
        ArrayList list = new ArrayList();
        Iterator it = categoryGroups.iterator();
        while (it.hasNext()) {
            CategoryGroup categoryGroup = (CategoryGroup) it.next();
            if (categoryGroup.type == type) {
                list.addAll(categoryGroup.categories);
            }
        }
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            Category category = (Category) it2.next();
            if (category.categoryId == categoryId) {
                return category.name;
            }
        }
        return null;
    }

    public final String getDirectorFormatted() {
        // Built only while directors is empty. If no category resolves, it stays "" and the
        // lookups run again on the next call. Example: categories [10, 20] naming "A" and "B" in
        // group type 7 give "A, B".
        if (this.directors.equals("")) {
            Iterator it = this.categories.iterator();
            boolean first = true;
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                String group = getGroup(7, num.intValue());
                if (group != null) {
                    if (first) {
                        this.directors = this.directors.concat(group);
                        first = false;
                    } else {
                        this.directors = this.directors.concat(", " + group);
                    }
                }
            }
        }
        return this.directors;
    }

    @Override
    public final int getDuration(Context context) {
        return this.duration;
    }

    public final Video getEpisode(int moviePid) {
        // A series delegates to each season in order and returns the first hit. A season, having
        // no seasons, looks the id up in episodeMap and gives null when it is absent.
        if (this.seasons.size() != 0) {
            Iterator it = this.seasons.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return null;
                }
                Video episode = ((Video) it.next()).getEpisode(moviePid);
                if (episode != null) {
                    return episode;
                }
            }
        } else {
            return (Video) this.episodeMap.get(moviePid);
        }
    }

    public final String getExtraImageUrl() {
        String str = "";
        // Requires a positive id, so 0 and -1 both give "". For example, image3Id 42 yields base +
        // "/public/images/42/v/vod_extra.jpg".
        if (this.image3Id > 0) {
            StringBuilder sb = new StringBuilder();
            DataStore.getInst().getClass();
            sb.append(DataStore.getBaseImageUrl());
            sb.append("/public/images/");
            sb.append(this.image3Id);
            sb.append("/v/vod_extra.jpg");
            str = sb.toString();
        }
        return str;
    }

    public final String getGenreFormatted() {
        // Same lazy join as the directors getter, but names come from DataStore's genre library
        // list, taking the first category whose id matches.
        if (this.genres.equals("")) {
            Iterator it = this.categories.iterator();
            boolean first = true;
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                DataStore.getInst().getClass();
                Iterator it2 = DataStore.getGenreLibraries().iterator();
                String str = null;
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Category category = (Category) it2.next();
                    if (category.categoryId == num.intValue()) {
                        str = category.name;
                        break;
                    }
                }
                if (str != null) {
                    if (first) {
                        this.genres = this.genres.concat(str);
                        first = false;
                    } else {
                        this.genres = this.genres.concat(", " + str);
                    }
                }
            }
        }
        return this.genres;
    }

    @Override
    public final String getImgUrl() {
        return getPosterListUrl();
    }

    @Override
    public final String getName() {
        // Episodes are shown with their series name, for example serieName "Show" and name "Pilot"
        // give "Show - Pilot"; serieName is inherited during the series' load.
        if (this.episodeNumber != -1) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.serieName);
            sb.append(" - ");
            sb.append(this.name);
            return sb.toString();
        }
        return this.name;
    }

    public final int getNextEpisodeId() {
        // Only an episode (episodeNumber > 0) can have a successor. It fetches its series from
        // DataStore by seriesId and lets the series search its seasons, giving -1 when the series
        // is not in the store.
        if (this.episodeNumber > 0) {
            Video series = DataStore.getInst().getVideo(this.seriesId);
            if (series != null) {
                return series.getNextEpisodeId(this.videoId, this.episodeNumber, this.seasonNumber);
            }
        }
        return -1;
    }

    public final String getPosterListUrl() {
        String str = "";
        // Unlike the other image getters, this tests != -1, so an image1Id of 0 still produces a
        // URL here while getBigPosterUrl returns "".
        if (this.image1Id != -1) {
            StringBuilder sb = new StringBuilder();
            DataStore.getInst().getClass();
            sb.append(DataStore.getBaseImageUrl());
            sb.append("/public/images/");
            sb.append(this.image1Id);
            sb.append("/v/vod_poster_list.jpg");
            str = sb.toString();
        }
        return str;
    }

    public final long getSavedPosition() {
        // -1 signals that no position was ever saved for this video.
        return this.localVideoConfiguration != null ? this.localVideoConfiguration.positionMs : -1;
    }

    public final String getStarsFormatted() {
        if (this.stars.equals("")) {
            Iterator it = this.categories.iterator();
            boolean first = true;
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                String group = getGroup(3, num.intValue());
                if (group != null) {
                    if (first) {
                        this.stars = this.stars.concat(group);
                        first = false;
                    } else {
                        this.stars = this.stars.concat(", " + group);
                    }
                }
            }
        }
        return this.stars;
    }

    @Override
    public final long getUniqueId() {
        return (long) this.videoId;
    }

    @Override
    public final String getUrl() {
        // The playback URL is requested from the DRM layer for this video id; a DrmException is
        // swallowed and reported as null, so callers must handle a missing URL.
        try {
            return SoldatecDrm.getInst().getTopLevelVodM3u8Url(this.videoId);
        } catch (DrmException e) {
            return null;
        }
    }

    public final int getYear() {
        // Each year-group category name is parsed with Integer.decode. The loop does not stop at a
        // match, so the last decodable name wins, and names that fail to parse are skipped. If
        // none parses, year stays -1 and the lookup repeats on the next call.
        if (this.year == -1) {
            Iterator it = this.categories.iterator();
            while (it.hasNext()) {
                String group = getGroup(2, ((Integer) it.next()).intValue());
                if (group != null) {
                    try {
                        this.year = Integer.decode(group).intValue();
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return this.year;
    }

    @Override
    public final boolean hasBackup() {
        return false;
    }

    @Override
    public final boolean hasParentalControl() {
        return this.parentalControl;
    }

    @Override
    public final IVideo getBackup() {
        return null;
    }

    public final boolean isPurchased() {
        // A rental date takes precedence over the purchased flag: when rentedUntil is set, the
        // result is true only while that instant is still in the future, even if purchased is
        // true.
        if (this.rentedUntil != null) {
            if (this.rentedUntil != null && this.rentedUntil.getTime() > System.currentTimeMillis()) {
                return true;
            }
        } else {
            return this.purchased;
        }
        return false;
    }

    @Override
    public final Calendar getStartTime(Context context) {
        return null;
    }

    @Override
    public final boolean isBlocked() {
        return false;
    }

    @Override
    public final boolean isDvbcService() {
        return false;
    }

    @Override
    public final boolean isFavorite() {
        return false;
    }

    @Override
    public final boolean isRadioService() {
        return false;
    }

    public final String getBackgroundImageUrl() {
        String str = "";
        if (this.image2Id > 0) {
            StringBuilder sb = new StringBuilder();
            DataStore.getInst().getClass();
            sb.append(DataStore.getBaseImageUrl());
            sb.append("/public/images/");
            sb.append(this.image2Id);
            sb.append("/v/vod_background.jpg");
            str = sb.toString();
        }
        return str;
    }

    public final String getBigPosterUrl() {
        String str = "";
        if (this.image1Id > 0) {
            StringBuilder sb = new StringBuilder();
            DataStore.getInst().getClass();
            sb.append(DataStore.getBaseImageUrl());
            sb.append("/public/images/");
            sb.append(this.image1Id);
            sb.append("/v/vod_poster_info.jpg");
            str = sb.toString();
        }
        return str;
    }

    @Override
    public final int getContentType() {
        return 3;
    }

    // On a series, looks in the given season and falls back to the first episode of the next season;
    // on a season, returns the episode following the given one
    public final int getNextEpisodeId(int currentVideoId, int currentEpisodeNumber, int currentSeasonNumber) {
        int result = -1;
        if (this.isSeries) {
            // The current season is found by number. When it has no later episode (a result of
            // -1), the first episode, in arrival order, of season number + 1 is returned. For
            // example, the last episode of season 2 leads to season 3's episodes[0].videoId. An
            // unknown season gives -1.
            Video video = (Video) this.seasonMap.get(currentSeasonNumber);
            if (video != null) {
                int nextEpisodeId = video.getNextEpisodeId(currentVideoId, currentEpisodeNumber, currentSeasonNumber);
                if (nextEpisodeId <= 0) {
                    Video nextSeason = (Video) this.seasonMap.get(currentSeasonNumber + 1);
                    if (nextSeason != null) {
                        ArrayList list = nextSeason.episodes;
                        if (list == null || list.isEmpty()) {
                            return result;
                        }
                        return ((Video) nextSeason.episodes.get(0)).videoId;
                    }
                }
                return nextEpisodeId;
            }
        } else if (this.episodeNumber <= 0 && this.seasonNumber > 0) {
            // The episode is looked up by video id in episodeMap and its position is then taken
            // from the episodes list, which keeps the order the episodes arrived in. The last
            // episode of a season yields -1.
            int indexOfKey = this.episodes.indexOf(this.episodeMap.get(currentVideoId));
            this.episodes.size();
            if (indexOfKey >= 0 && this.episodes.size() > indexOfKey + 1) {
                result = ((Video) this.episodes.get(indexOfKey + 1)).videoId;
            }
        }
        return result;
    }

    public final void load(JSONObject json) throws JSONException {
        Objects.toString(json);
        // The same GMT pattern is used by toJson, so a rentedUntil value written there reads back
        // unchanged here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The cached stars, directors, genres and year are reset so the getters rebuild them from
        // the newly loaded categories.
        this.stars = "";
        this.directors = "";
        this.genres = "";
        this.year = -1;
        // Only a 19-character string, the exact length of the yyyy-MM-dd HH:mm:ss pattern, is
        // parsed. Anything else, or a parse failure, leaves the previous rentedUntil in place.
        String rentedUntilString = json.optString("rentedUntil", "");
        if (!rentedUntilString.equals("") && rentedUntilString.length() == 19) {
            try {
                Date date = dateFormat.parse(rentedUntilString.substring(0, 19));
                if (date != null) {
                    this.rentedUntil = date;
                }
            } catch (ParseException ignored) {
            }
        }
        // getInt throws JSONException when "id" is missing. For a nested season or episode, that
        // exception is caught by the parent loop and the child is left out.
        this.videoId = json.getInt("id");
        // Fields read with their own current value as default keep it when the key is absent,
        // which is how values preset by a parent survive; fields read with a fixed default are
        // reset instead.
        this.isSeries = json.optBoolean("isSeries", this.isSeries);
        this.name = json.optString("name");
        if (this.name == null) {
            this.name = "";
        }
        this.duration = json.optInt("duration");
        // optString gives "" for a missing key. Html.fromHtml then reduces any markup to plain
        // text before it is stored.
        this.description = Html.fromHtml(json.optString("description"), 0).toString();
        this.posterUrl = json.optString("poster");
        this.purchased = json.optBoolean("purchased", false);
        this.purchasedFor = json.optInt("purchasedFor", -1);
        this.buyable = json.optBoolean("buyable", false);
        this.rentable = json.optBoolean("rentable", false);
        this.buyPrice = json.optInt("buyPrice", -1);
        this.rentPrice = json.optInt("rentPrice", -1);
        this.rentPeriod = json.optInt("rentPeriod", -1);
        this.parentalControl = json.optBoolean("parentalControl", this.parentalControl);
        String parentalRatingString = json.optString("parentalRating");
        // A missing key or the text "null" keeps the current rating. "L" maps to 0, a numeric
        // string such as "12" maps to 12, and anything else, such as "AB", maps to -1.
        if (!parentalRatingString.equals("") && !parentalRatingString.equals("null")) {
            if (parentalRatingString.equals("L")) {
                this.parentalRating = 0;
            } else {
                int rating = -1;
                try {
                    rating = Integer.parseInt(parentalRatingString);
                } catch (NumberFormatException ignored) {
                }
                this.parentalRating = rating;
            }
        }
        this.rating = json.optInt("rating", this.rating);
        this.image1Id = json.optInt("image1Id", -1);
        this.image2Id = json.optInt("image2Id", -1);
        this.image3Id = json.optInt("image3Id", -1);
        this.customDataUrl = json.optString("customDataUrl");
        this.seriesId = json.optInt("seriesId", this.seriesId);
        json.optInt("seasonId", -1);
        this.seasonNumber = json.optInt("seasonNumber", this.seasonNumber);
        this.episodeNumber = json.optInt("episodeNumber", this.episodeNumber);
        json.optInt("expiry", -1);
        JSONArray categoriesArray = json.optJSONArray("categories");
        // Categories are replaced only when the array is present. Entries that are not integers
        // are logged and skipped, so the list may be shorter than the JSON array.
        if (categoriesArray != null) {
            this.categories.clear();
            ArrayList list = new ArrayList();
            for (int i = 0; i < categoriesArray.length(); i++) {
                try {
                    list.add(Integer.valueOf(categoriesArray.getInt(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.categories.addAll(list);
        }
        JSONArray seasonsArray = json.optJSONArray("seasons");
        // A seasons array rebuilds the whole hierarchy, so every collection and index is cleared
        // first, including the episode ones.
        if (seasonsArray != null) {
            this.seasons.clear();
            this.episodes.clear();
            this.episodeMap.clear();
            this.seasonMap.clear();
            this.seasonByVideoIdMap.clear();
            for (int i = 0; i < seasonsArray.length(); i++) {
                JSONObject seasonJson = seasonsArray.optJSONObject(i);
                if (seasonJson != null) {
                    seasonJson.toString();
                    Video video = new Video();
                    try {
                        // Name, series id, parental rating and control are set before the season's
                        // load runs. load then keeps them as defaults and passes them on to that
                        // season's episodes.
                        video.serieName = this.name;
                        video.seriesId = this.videoId;
                        if (video.parentalRating == -1) {
                            video.parentalRating = this.parentalRating;
                        }
                        if (!video.parentalControl) {
                            video.parentalControl = this.parentalControl;
                        }
                        video.load(seasonJson);
                        this.seasons.add(video);
                        // Each season is indexed by number for getNextEpisodeId and by video id
                        // for seasonByVideoIdMap. A season that throws while loading is logged and
                        // left out of the list and both maps.
                        this.seasonMap.put(video.seasonNumber, video);
                        this.seasonByVideoIdMap.put(video.videoId, video);
                    } catch (Exception e) {
                        Log.e("Video", "NEW_SERIES: Failed to load seasonNumber from answer", e);
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONArray episodesArray = json.optJSONArray("episodes");
        if (episodesArray != null) {
            for (int i = 0; i < episodesArray.length(); i++) {
                JSONObject episodeJson = episodesArray.optJSONObject(i);
                if (episodeJson != null) {
                    episodeJson.toString();
                    Video episode = new Video();
                    try {
                        episode.load(episodeJson);
                        // An episode is loaded first and then overwritten with this season's
                        // number, series id and series name. The rating and control are inherited
                        // only when the episode's own JSON left them unset.
                        episode.seasonNumber = this.seasonNumber;
                        episode.seriesId = this.seriesId;
                        episode.serieName = this.serieName;
                        episode.seasonNumber = this.seasonNumber;
                        if (episode.parentalRating == -1) {
                            episode.parentalRating = this.parentalRating;
                        }
                        if (!episode.parentalControl) {
                            episode.parentalControl = this.parentalControl;
                        }
                        this.episodes.add(episode);
                        // A duplicate episode videoId replaces the earlier entry in episodeMap,
                        // while both stay in episodes, so index lookups in getNextEpisodeId find
                        // the first copy.
                        this.episodeMap.put(episode.videoId, episode);
                    } catch (Exception e) {
                        Log.e("Video", "NEW_SERIES: Failed to load episodeNumber from answer", e);
                        e.printStackTrace();
                    }
                }
            }
            // Any position saved earlier for an episode is attached from DataStore's map, keyed by
            // the episode's video id.
            Iterator it = this.episodes.iterator();
            while (it.hasNext()) {
                Video episode = (Video) it.next();
                DataStore inst = DataStore.getInst();
                int episodeVideoId = episode.videoId;
                LocalVideoConfiguration localVideoConfiguration = (LocalVideoConfiguration) inst.localVideosConfigurationMap.get(episodeVideoId);
                if (localVideoConfiguration != null) {
                    episode.localVideoConfiguration = localVideoConfiguration;
                }
            }
        }
    }

    public final void setSavedPosition(FragmentActivity fragmentActivity, long positionMs) {
        // The configuration is created lazily with position -1 and this video's id, and only then
        // receives the new position.
        if (this.localVideoConfiguration == null) {
            int videoId = this.videoId;
            LocalVideoConfiguration localVideoConfiguration = new LocalVideoConfiguration();
            localVideoConfiguration.positionMs = -1;
            localVideoConfiguration.videoId = videoId;
            this.localVideoConfiguration = localVideoConfiguration;
        }
        this.localVideoConfiguration.positionMs = positionMs;
        DataStore inst = DataStore.getInst();
        LocalVideoConfiguration configuration = this.localVideoConfiguration;
        inst.getClass();
        int configurationVideoId = configuration.videoId;
        // The configuration is added to DataStore's list only when no entry with the same videoId
        // exists yet, so an existing entry with that id is kept as it is rather than replaced.
        Iterator it = inst.localVideosConfiguration.iterator();
        while (true) {
            if (!it.hasNext()) {
                inst.localVideosConfiguration.add(configuration);
                break;
            } else if (((LocalVideoConfiguration) it.next()).videoId == configurationVideoId) {
                break;
            }
        }
        JSONArray jsonArray = DataStore.toJsonArray((AbstractData[]) inst.localVideosConfiguration.toArray(new AbstractData[0]));
        jsonArray.toString();
        // A job built from the activity and the store is queued on ThreadCenter, so the work runs
        // outside this call.
        ThreadCenter.queueJob(new DataStore$47(0, fragmentActivity, inst));
    }

    @Override
    public final JSONObject toJson() {
        // The output covers only the flat fields; seasons, episodes, seriesId, seasonNumber and
        // episodeNumber are not written. parentalRating is written as a number, which load reads
        // back through optString, so -1 round-trips as -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        JSONObject json = new JSONObject();
        try {
            json.put("isSeries", this.isSeries);
            json.put("name", this.name);
            json.put("description", this.description);
            json.put("id", this.videoId);
            json.put("duration", this.duration);
            json.put("poster", this.posterUrl);
            json.put("purchased", this.purchased);
            json.put("purchasedFor", this.purchasedFor);
            json.put("buyable", this.buyable);
            json.put("rentable", this.rentable);
            json.put("buyPrice", this.buyPrice);
            json.put("rentPrice", this.rentPrice);
            json.put("rentPeriod", this.rentPeriod);
            // The key is omitted when no rental date is set, which lets load keep its existing
            // value.
            if (this.rentedUntil != null) {
                json.put("rentedUntil", dateFormat.format(this.rentedUntil));
            }
            json.put("parentalControl", this.parentalControl);
            json.put("parentalRating", this.parentalRating);
            json.put("rating", this.rating);
            json.put("image1Id", this.image1Id);
            json.put("image2Id", this.image2Id);
            json.put("image3Id", this.image3Id);
            json.put("customDataUrl", this.customDataUrl);
            JSONArray jsonArray = new JSONArray();
            Iterator it = this.categories.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                jsonArray.put(num.intValue());
            }
            json.put("categories", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
