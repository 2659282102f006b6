/*
 * Keeps the client's runtime configuration as public fields: the constructor fills them with
 * built-in defaults, and configureParameters overwrites them from a map of X_-prefixed text keys.
 * Each value is converted according to the field's type. Booleans go through convertToBoolean,
 * plain text through convertToString, and integer lists through convertToIntegerArray. Numbers go
 * through Integer.parseInt or Long.parseLong, and named choices through the _valueOf helpers of
 * ErrorCode$EnumUnboxingLocalUtility. Callers that go through getInstance share the one object
 * held in the static instance field, so a configureParameters call on it is seen by all of them.
 * Once the whole map has been applied, NotificationType.ClientConfigSettingRefreshed is fired with
 * this object as its argument.
 */
package com.soldatec.android.streaming.settings;

import android.util.Log;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.soldatec.android.streaming.BuildConfig;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.internal.http2.ErrorCode$EnumUnboxingLocalUtility;

/**
 * Apart from getRetainer, nothing in this class reacts to notifications. The settings are public
 * mutable fields, so code that writes them directly bypasses configureParameters, and no
 * ClientConfigSettingRefreshed notification follows such a write.
 */
public final class ClientConfigSettings implements INotificationListener {
    /**
     * Filled by getInstance when it finds the field null. Because the field is public and not
     * final, assigning it elsewhere changes which object later getInstance calls return.
     */
    public static ClientConfigSettings instance;
    /**
     * Final, so getRetainer hands out the same Retainer object for the whole life of this settings
     * object.
     */
    public final Retainer retainer = new Retainer(2);
    public int allServicesRow;
    public boolean allowEnterEpgWhileLoading;
    public int autohideTrackDialogSec;
    public boolean autoMaximizeVideoWhenPlayingLastProgram;
    public boolean autoStartVideo;
    public String chromecastReceiverApplicationId;
    public boolean chromecastSupported;
    /**
     * Holds a value taken from SolverVariable$Type$EnumUnboxingSharedUtility.values(5), chosen by
     * the text that getValue$1 reports for it. The other int choice fields (clock, auto-focus
     * button, EPG search layout, OTT timeshift, parental norm, remote control, all-services row)
     * follow the same scheme, each with its own candidate count and getValue variant.
     */
    public int clientLogoPosition;
    public int clockPosition;
    public int controllerAutoFocusButton;
    /**
     * Read from X_PLAYER_CONTROLLER_TIMEOUT_MILLISEC; the default of 5000 ms is five seconds.
     */
    public int controllerTimeoutMillisec;
    /**
     * Refers to the BuildConfig array itself at first. configureParameters replaces it with a
     * freshly built array, or with that same BuildConfig array when the configured text is null or
     * reduces to nothing after brackets and spaces are stripped.
     */
    public int[] defaultFavoritesSteramsAndServicesUniqueid;
    /**
     * Lowercased with Locale.ROOT when configured, so "SPA" is stored as "spa" whatever the device
     * language. The text "null" or a null map value stores null.
     */
    public String defaultAudioLanguageLowerCase;
    public String defaultCountryLocale;
    public String defaultLanguageLocale;
    public String defaultParentalRatingPin;
    public boolean designGetBouquetsFromCableview;
    public boolean designShowBouquets;
    public boolean designMenuBackgroundShowSameAsApp;
    public boolean designShowSecondaryClientLogo;
    public boolean designShowHotelRoomNumber;
    public String developedBy;
    public int dvbScanModulation;
    public int dvbScanStartFrequency;
    public int dvbScanSymbolrate;
    public boolean dvbNitMonitoring;
    public boolean dvbTimeshiftEnabled;
    public boolean dvbTimeshiftEnabledByDefault;
    public String encryptedMessage;
    public String encryptedMessageFirstTime;
    public int epgDaysAhead;
    public int epgDaysBack;
    public boolean epgImages;
    public boolean epgRecord;
    public boolean epgSchedule;
    public boolean epgSearch;
    public boolean epgSizeBig;
    public int epgSearchLayout;
    public boolean forceSmartcardReenable;
    public boolean getIptvContent;
    public boolean hideDvbServicesNotFound;
    public int homeChannelLcn;
    public boolean hotelApk;
    public boolean showAboutHotel;
    public boolean showGoogleAdsHome;
    public String googleAdsId;
    public String hotelApkBaseUrl;
    /**
     * Parsed as a plain int, so negative values, including the default -1, are stored unchanged
     * and no range check applies.
     */
    public int inactivityTimeoutSec;
    public boolean independentVolumeByService;
    public boolean independentVolumeByServiceEnabledByDefault;
    public boolean loginAskSmartcardPin;
    /**
     * An empty value is turned into null at the end of its configureParameters branch. After that
     * method runs, readers see either null or non-empty text here.
     */
    public String loginRegisterUrl;
    public boolean loginAutoUseFirstSmarcardAvailable;
    public boolean loginFailIfSmarcardIsInUse;
    public String masterMenuPin;
    public String masterParentalRatingPin;
    public boolean maximizeVideoFromEpgEvent;
    public boolean maximizeWithHomeKey;
    public boolean maximizeWithUpKey;
    public boolean maximizeWithBackKeyOnAndroidTv;
    public boolean offerEndlessPlayback;
    public boolean orderBySeriveId;
    public boolean otherAdvancedConfigurationEnabled;
    public boolean otherAdvancedConfigurationProtectedWithPassword;
    public boolean otherDatetimeEnabled;
    public boolean otherDatetimeProtectedWithPassword;
    public boolean otherDisplaySettingsEnabled;
    public boolean otherDisplaySettingsProtectedWithPassword;
    public boolean otherEthernetEnabled;
    public boolean hideChannelListOnServiceSelected;
    public boolean otherEthernetProtectedWithPassword;
    public boolean otherExitEnabled;
    public boolean otherFwUpgradeEnabled;
    public boolean otherLanguageEnabled;
    public boolean otherLanguageProtectedWithPassword;
    public boolean otherLogoutEnabled;
    public boolean otherWifiEnabled;
    public boolean otherWifiHotspotEnabled;
    public boolean otherWifiHotspotProtectedWithPassword;
    public boolean otherWifiProtectedWithPassword;
    /**
     * The default 3600000 ms equals one hour (60 × 60 × 1000). Configured values go through
     * Long.parseLong, so they may exceed the int range.
     */
    public long periodicRefreshDelayMsec;
    public boolean playerDecoderReuseEnabled;
    public boolean playerPvrEnabled;
    public boolean playerIptvTimeshiftEnabled;
    /**
     * The default of 10000 ms is ten seconds; like periodicRefreshDelayMsec, it is parsed as a
     * long.
     */
    public long playerSeekIncrementMs;
    public int ottTimeshift;
    public String parentalControlPinNumberDisabled;
    public boolean parentalRatingEnabled;
    public int parentalRatingNorm;
    public boolean personalizedMessages;
    public boolean playWithOneClick;
    public boolean playerRetryIndefinetely;
    public int remoteControl;
    public boolean roundedServices;
    public int serviceAnimation;
    public int serviceLayout;
    public int serviceLayoutAll;
    public int serviceLayoutFeatured;
    public int serviceLayoutMobile;
    public int serviceLayoutMobileAll;
    public int serviceLayoutMobileFeatured;
    public boolean servicesAsBackup;
    public boolean shadowEncryptedServices;
    public boolean showAppsRow;
    public boolean showAppsRowOnVod;
    public boolean showAudioSubtitleButtonAtEnd;
    public boolean showBackOnAndroidTv;
    public boolean showCatchupsRow;
    public int catchupLayout;
    public boolean showEpgOnLiveServices;
    public boolean showFullListOfServices;
    public boolean showFullListOfStreams;
    public boolean showMostViewedServices;
    public boolean showNameServices;
    public boolean showPrevAndNextChannelOnLiveServices;
    public boolean showRadioServicesRow;
    public boolean showServiceLogoOnInfoFragment;
    public boolean showServicesWhiteBorder;
    public boolean showSubNameServices;
    public boolean showTvChannelNumberAtStart;
    public boolean showWeather;
    public boolean startMaximizedVideo;
    public boolean streamsAsBackup;
    public boolean telemetryRecordsAnonymized;
    public boolean telemetryRecordsEnabled;
    public boolean telemetryRecordsStoreCountInMonth;
    public boolean telemetryRecordsStoreDateExact;
    /**
     * Handled exactly like defaultFavoritesSteramsAndServicesUniqueid, with BuildConfig.TMS_PORTS
     * as both the starting value and the fallback.
     */
    public int[] tmsPorts;
    public String tmsUrl;
    public boolean useCableviewPinForParentalRating;
    public boolean useCircularNavigation;
    public boolean useLayoutSmallPreview;
    public boolean useVodBottomControllers;
    public boolean useVodTopControllers;
    public int verifiedParentalRatingPinTimeoutMsec;
    public boolean videoRatioFixed16_9;
    public boolean vodSearch;
    public int videoShowAdsTime;

    /**
     * Builds an object that holds the built-in defaults. configureParameters later overwrites only
     * the fields whose keys it is given. Its catch blocks that reset a choice field repeat the
     * lookups written here, so an unreadable choice value returns to the same default.
     */
    public ClientConfigSettings() {
        // Each enum field starts at the entry with the given key, or at the fallback value if none matches
        this.clientLogoPosition = 5;
        // values(5) supplies the candidates, and break keeps the first one whose getValue$1 text
        // equals "banner". equals is case-sensitive, so a candidate reporting "Banner" would not
        // match and 5 would stay.
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(5)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$1(candidate).equals("banner")) {
                this.clientLogoPosition = candidate;
                break;
            }
        }
        this.clockPosition = 3;
        // Here both the count passed to values and the fallback are 3, while the auto-focus search
        // below passes 8 but falls back to 1. Each fallback is a literal and is not derived from
        // the candidate list.
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(3)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$2(candidate).equals("top_banner")) {
                this.clockPosition = candidate;
                break;
            }
        }
        this.controllerAutoFocusButton = 1;
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(8)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$3(candidate).equals("back")) {
                this.controllerAutoFocusButton = candidate;
                break;
            }
        }
        this.epgSearchLayout = 1;
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(2)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$4(candidate).equals("list")) {
                this.epgSearchLayout = candidate;
                break;
            }
        }
        this.ottTimeshift = 1;
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(3)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$5(candidate).equals("event_controled")) {
                this.ottTimeshift = candidate;
                break;
            }
        }
        this.parentalRatingNorm = 1;
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(2)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$6(candidate).equals("disabled")) {
                this.parentalRatingNorm = candidate;
                break;
            }
        }
        this.remoteControl = 11;
        // With eleven candidates this is the longest scan. It still stops at the first candidate
        // whose getValue$7 text is "none", so the order inside values(11) decides which one is
        // kept if several match.
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(11)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue$7(candidate).equals("none")) {
                this.remoteControl = candidate;
                break;
            }
        }
        // serviceAnimation and the layout fields are set by a single key lookup instead of a scan.
        // configureParameters calls _getValueByKey and _getValueByKey$1 with these same keys in
        // its catch blocks, so a rejected value returns each field to the value set here.
        this.serviceAnimation = ErrorCode$EnumUnboxingLocalUtility._getValueByKey("scale_up_border_line");
        this.catchupLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
        // serviceLayout, catchupLayout, serviceLayoutMobile and serviceLayoutMobileAll share one
        // key, and both featured layouts share another. The fields start equal, but each is later
        // overwritten by its own X_DESIGN_ key.
        this.serviceLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
        this.serviceLayoutAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_grid_vertical");
        this.serviceLayoutFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_event_and_logo");
        this.serviceLayoutMobile = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
        this.serviceLayoutMobileAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
        this.serviceLayoutMobileFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_event_and_logo");
        this.allServicesRow = 5;
        // Uses getValue with no suffix, the counterpart of _valueOf in configureParameters; the
        // candidate count and the fallback are both 5.
        for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(5)) {
            if (ErrorCode$EnumUnboxingLocalUtility.getValue(candidate).equals("all_services_row_show_on_services_at_top")) {
                this.allServicesRow = candidate;
                break;
            }
        }
        this.chromecastReceiverApplicationId = "CHROMECAST_RECEIVER_APP_ID";
        this.defaultAudioLanguageLowerCase = "".toLowerCase();
        // Both locale fields can become null later, when X_DEFAULT_COUNTRY_LOCALE or
        // X_DEFAULT_LANGUAGE_LOCALE carries the text "null". Readers must handle null even though
        // the defaults are non-null.
        this.defaultCountryLocale = "AR";
        this.defaultLanguageLocale = "es";
        this.defaultParentalRatingPin = "0000";
        this.developedBy = "";
        this.encryptedMessage = "";
        this.encryptedMessageFirstTime = "";
        this.googleAdsId = "GOOGLE_ADS_UNIT_ID";
        this.hotelApkBaseUrl = "";
        this.masterMenuPin = "12345";
        this.masterParentalRatingPin = "12345";
        this.parentalControlPinNumberDisabled = "null";
        this.tmsUrl = "";
        // Each boolean default from here down matches the defaultValue that configureParameters
        // passes to convertToBoolean for the same field. On a fresh object, a present but
        // unrecognised value therefore gives the same result as an absent key.
        this.allowEnterEpgWhileLoading = true;
        this.autoMaximizeVideoWhenPlayingLastProgram = true;
        this.autoStartVideo = true;
        this.chromecastSupported = false;
        this.designGetBouquetsFromCableview = false;
        this.designShowBouquets = false;

        this.designMenuBackgroundShowSameAsApp = false;
        this.designShowHotelRoomNumber = false;
        this.designShowSecondaryClientLogo = false;
        this.dvbNitMonitoring = false;
        this.dvbTimeshiftEnabled = true;
        this.dvbTimeshiftEnabledByDefault = true;
        this.epgImages = true;
        this.epgRecord = true;
        this.epgSchedule = true;
        this.epgSearch = true;
        this.epgSizeBig = false;
        this.forceSmartcardReenable = false;
        this.getIptvContent = true;
        this.hideChannelListOnServiceSelected = true;
        this.hotelApk = false;
        this.showAboutHotel = false;
        this.hideDvbServicesNotFound = false;
        this.independentVolumeByService = false;
        this.independentVolumeByServiceEnabledByDefault = true;
        this.loginAskSmartcardPin = false;
        this.loginRegisterUrl = "https://register.provider.example";
        this.loginAutoUseFirstSmarcardAvailable = true;
        this.loginFailIfSmarcardIsInUse = true;
        this.maximizeVideoFromEpgEvent = true;
        this.maximizeWithHomeKey = false;
        this.maximizeWithUpKey = false;
        this.maximizeWithBackKeyOnAndroidTv = true;
        this.offerEndlessPlayback = false;
        this.orderBySeriveId = true;
        this.otherAdvancedConfigurationEnabled = true;
        this.otherAdvancedConfigurationProtectedWithPassword = false;
        this.otherDatetimeEnabled = true;
        this.otherDatetimeProtectedWithPassword = false;
        this.otherDisplaySettingsEnabled = true;
        this.otherDisplaySettingsProtectedWithPassword = false;
        this.otherEthernetEnabled = true;
        this.otherEthernetProtectedWithPassword = false;
        this.otherExitEnabled = true;
        this.otherFwUpgradeEnabled = true;
        this.otherLanguageEnabled = true;
        this.otherLanguageProtectedWithPassword = false;
        this.otherLogoutEnabled = true;
        this.otherWifiEnabled = true;
        this.otherWifiHotspotEnabled = false;
        this.otherWifiHotspotProtectedWithPassword = false;
        this.otherWifiProtectedWithPassword = false;
        this.playerDecoderReuseEnabled = true;
        this.playerIptvTimeshiftEnabled = true;
        this.playerPvrEnabled = true;
        this.parentalRatingEnabled = true;
        this.personalizedMessages = true;
        this.playWithOneClick = false;
        this.playerRetryIndefinetely = false;
        this.roundedServices = true;
        this.servicesAsBackup = false;
        this.shadowEncryptedServices = false;
        this.showAppsRow = false;
        this.showAppsRowOnVod = false;
        this.showAudioSubtitleButtonAtEnd = true;
        this.showBackOnAndroidTv = false;
        this.showCatchupsRow = true;
        this.showEpgOnLiveServices = true;
        this.showFullListOfServices = false;
        this.showFullListOfStreams = false;
        this.showGoogleAdsHome = false;
        this.showMostViewedServices = false;
        this.showNameServices = false;
        this.showPrevAndNextChannelOnLiveServices = false;
        this.showRadioServicesRow = true;
        this.showServiceLogoOnInfoFragment = false;
        this.showServicesWhiteBorder = false;
        this.showSubNameServices = false;
        this.showTvChannelNumberAtStart = true;
        this.showWeather = false;
        this.startMaximizedVideo = false;
        this.streamsAsBackup = false;
        this.telemetryRecordsAnonymized = false;
        this.telemetryRecordsEnabled = false;
        this.telemetryRecordsStoreCountInMonth = false;
        this.telemetryRecordsStoreDateExact = true;
        this.useCableviewPinForParentalRating = true;
        this.useCircularNavigation = true;
        this.useLayoutSmallPreview = false;
        this.useVodBottomControllers = false;
        this.useVodTopControllers = true;
        this.vodSearch = true;
        this.videoRatioFixed16_9 = true;
        this.autohideTrackDialogSec = 7;
        this.controllerTimeoutMillisec = 5000;
        this.dvbScanModulation = 5;
        this.dvbScanStartFrequency = 30600;
        this.dvbScanSymbolrate = 53600;
        this.epgDaysAhead = 3;
        this.epgDaysBack = 1;
        this.homeChannelLcn = 0;
        this.inactivityTimeoutSec = -1;
        this.verifiedParentalRatingPinTimeoutMsec = 0;
        this.videoShowAdsTime = 60000;
        // The field holds a reference to the BuildConfig array, and convertToIntegerArray returns
        // that same array as its fallback. Writing into its elements would therefore change the
        // fallback that later calls return.
        this.defaultFavoritesSteramsAndServicesUniqueid = BuildConfig.DEFAULT_FAVORITES_STERAMS_AND_SERVICES_UNIQUEID;
        this.tmsPorts = BuildConfig.TMS_PORTS;
        this.periodicRefreshDelayMsec = 3600000L;
        this.playerSeekIncrementMs = 10000L;
    }

    /**
     * Maps text to a boolean. "1", "yes", "true" and "on" give true; "0", "no", "false" and "off"
     * give false. Anything else, including null, returns defaultValue.
     */
    public static boolean convertToBoolean(String value, boolean defaultValue) {
        // "1" and "0" are matched exactly while the words ignore case. So "YES" and "On" give
        // true, but " 1" with a leading space falls through to defaultValue.
        if (!"1".equals(value) && !"yes".equalsIgnoreCase(value) && !"true".equalsIgnoreCase(value) && !"on".equalsIgnoreCase(value)) {
            if (!"0".equals(value)) {
                if (!"no".equalsIgnoreCase(value)) {
                    if (!"false".equalsIgnoreCase(value)) {
                        if (!"off".equalsIgnoreCase(value)) {
                            // Also reached for null input: equals and equalsIgnoreCase return
                            // false for a null argument, so no NullPointerException occurs.
                            return defaultValue;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Turns text such as "[80, 443]" into an int array, dropping items that do not parse.
     * defaultValue is returned only for null input or input that is empty after stripping, not
     * when every item fails.
     */
    public static int[] convertToIntegerArray(String value, int[] defaultValue) {
        Log.d("ClientConfigSettings", "called convertToIntegerArray with array: " + value);
        if(value == null) return defaultValue;

        // Removes [ ] { } ( ) and plain spaces anywhere in the text, so "{80, 443}" and "(80,443)"
        // both become "80,443". Tabs and other whitespace are not removed, and they make the item
        // containing them fail to parse.
        value = value.replaceAll("[\\[{()}\\] ]", "");
        // Input such as "[ ]" becomes empty here and yields defaultValue.
        if(value.isEmpty()) return defaultValue;

        Log.d("ClientConfigSettings", "called convertToIntegerArray clean array: " + value);
        int i = 0;
        // split drops trailing empty strings, so "80,443," gives two parts. "80,,443" keeps an
        // empty middle part, which fails to parse and is logged.
        String[] parts = value.split(",");
        ArrayList list = new ArrayList();
        int count = parts.length;
        int index = 0;
        while (index < count) {
            String part = parts[index];
            // A bad item is logged and skipped instead of aborting the whole list: "80,x,443"
            // gives [80, 443]. An out-of-range item such as "99999999999" fails the same way, and
            // if every item fails the result is an empty array.
            try {
                list.add(Integer.parseInt(part));
            } catch (NumberFormatException unused) {
                Log.e("ClientConfigSettings", "NumberFormatException parsing: " + part);
            }
            ++index;
        }
        // Copies the boxed values into a primitive array, keeping their original order.
        int[] result = new int[list.size()];
        while (i < list.size()) {
            result[i] = ((Integer) list.get(i)).intValue();
            ++i;
        }
        Log.d("ClientConfigSettings", "called convertToIntegerArray items: " + Arrays.toString(result));
        return result;
    }

    /**
     * Only the exact lowercase text "null" becomes null. "NULL", empty text and a null argument
     * are returned as they came in.
     */
    public static String convertToString(String value) {
        return "null".equals(value) ? null : value;
    }

    /**
     * Creates the object on a call that finds instance null, and otherwise returns the stored
     * object. Fields changed through configureParameters on it are seen by every later caller of
     * this method.
     */
    public static ClientConfigSettings getInstance() {
        if(instance == null) {
            instance = new ClientConfigSettings();
        }

        return instance;
    }

    /**
     * Applies a key/value map to this object. Keys present in the map overwrite the fields they
     * set; keys absent from the map leave fields as they were, whether constructor defaults or
     * values from an earlier call. Keys not listed here are ignored. Because changes accumulate
     * across calls, passing a smaller map later does not restore defaults.
     */
    public final void configureParameters(HashMap<String, String> hashMap) {
        String value;
        // For booleans, a present key with an unrecognised value takes the literal passed here,
        // not the field's current value. Sending "0" and then "maybe" sets the field to false and
        // then back to true.
        if(hashMap.containsKey("X_EPG_ALLOW_ENTER_WHILE_LOADING")) {
            allowEnterEpgWhileLoading = convertToBoolean(hashMap.get("X_EPG_ALLOW_ENTER_WHILE_LOADING"), true);
        }

        // Integer.parseInt is not guarded here. A value like "7s" throws NumberFormatException out
        // of configureParameters, leaving fields handled above already changed, fields below
        // untouched, and no refresh notification fired.
        if(hashMap.containsKey("X_PLAYER_AUTOHIDE_TRACK_DIALOG_SEC")) {
            value = hashMap.get("X_PLAYER_AUTOHIDE_TRACK_DIALOG_SEC");
            if(value != null) {
                autohideTrackDialogSec = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_PLAYER_AUTO_MAXIMIZE_VIDEO_WHEN_PLAYING_LAST_PROGRAM")) {
            autoMaximizeVideoWhenPlayingLastProgram = convertToBoolean(hashMap.get("X_PLAYER_AUTO_MAXIMIZE_VIDEO_WHEN_PLAYING_LAST_PROGRAM"), true);
        }

        if(hashMap.containsKey("X_PLAYER_AUTO_START_VIDEO")) {
            autoStartVideo = convertToBoolean(hashMap.get("X_PLAYER_AUTO_START_VIDEO"), true);
        }

        // Through convertToString, the text "null" clears the id to null, while any other text,
        // empty included, replaces it as given.
        if(hashMap.containsKey("X_CHROMECAST_RECEIVER_APPLICATION_ID")) {
            chromecastReceiverApplicationId = convertToString(hashMap.get("X_CHROMECAST_RECEIVER_APPLICATION_ID"));
        }

        if(hashMap.containsKey("X_CHROMECAST_SUPPORTED")) {
            chromecastSupported = convertToBoolean(hashMap.get("X_CHROMECAST_SUPPORTED"), false);
        }

        // Design flags fall back to false on unrecognised values, so "enabled", which is not one
        // of the accepted words, turns this flag off.
        if(hashMap.containsKey("X_DESIGN_GET_BOUQUETS_FROM_CABLEVIEW")) {
            designGetBouquetsFromCableview = convertToBoolean(hashMap.get("X_DESIGN_GET_BOUQUETS_FROM_CABLEVIEW"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_BOUQUETS")) {
            designShowBouquets = convertToBoolean(hashMap.get("X_DESIGN_SHOW_BOUQUETS"), false);
        }

        // The value is uppercased before _valueOf$1, so "banner" and "Banner" are both passed as
        // "BANNER". A null map value or the text "null" skips the assignment and keeps the current
        // position.
        if(hashMap.containsKey("X_DESIGN_CLIENT_LOGO_POSITION")) {
            try {
                value = ClientConfigSettings.convertToString(hashMap.get("X_DESIGN_CLIENT_LOGO_POSITION"));
                if(value != null) {
                    clientLogoPosition = ErrorCode$EnumUnboxingLocalUtility._valueOf$1(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_CLIENT_LOGO_POSITION (" + hashMap.get("X_DESIGN_CLIENT_LOGO_POSITION") + "): " + e.getMessage());
                clientLogoPosition = 5;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(5)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$1(candidate).equals("banner")) {
                        clientLogoPosition = candidate;
                        break;
                    }
                }
            }
        }

        // Same flow as the logo position, using _valueOf$2, with a reset to the "top_banner"
        // candidate or 3.
        if(hashMap.containsKey("X_DESIGN_CLOCK_POSITION")) {
            try {
                value = ClientConfigSettings.convertToString(hashMap.get("X_DESIGN_CLOCK_POSITION"));
                if(value != null) {
                    clockPosition = ErrorCode$EnumUnboxingLocalUtility._valueOf$2(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_CLOCK_POSITION (" + hashMap.get("X_DESIGN_CLOCK_POSITION") + "): " + e.getMessage());
                clockPosition = 3;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(3)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$2(candidate).equals("top_banner")) {
                        clockPosition = candidate;
                        break;
                    }
                }
            }
        }

        // An unknown norm name is logged, and the norm goes back to the "disabled" candidate or 1,
        // whatever it held before.
        if(hashMap.containsKey("X_PARENTAL_RATING_NORM")) {
            try {
                value = ClientConfigSettings.convertToString(hashMap.get("X_PARENTAL_RATING_NORM"));
                if(value != null) {
                    parentalRatingNorm = ErrorCode$EnumUnboxingLocalUtility._valueOf$6(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting PARENTAL_RATING_NORM (" + hashMap.get("X_PARENTAL_RATING_NORM") + "): " + e.getMessage());
                parentalRatingNorm = 1;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(2)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$6(candidate).equals("disabled")) {
                        parentalRatingNorm = candidate;
                        break;
                    }
                }
            }
        }

        // Parsed without a try block. "5000" gives five seconds, while "5000ms" throws
        // NumberFormatException out of this method.
        if(hashMap.containsKey("X_PLAYER_CONTROLLER_TIMEOUT_MILLISEC")) {
            value = hashMap.get("X_PLAYER_CONTROLLER_TIMEOUT_MILLISEC");
            if(value != null) {
                controllerTimeoutMillisec = Integer.parseInt(value);
            }
        }

        // Locale.ROOT keeps lowercasing independent of the device locale; under a Turkish default
        // locale, plain toLowerCase would turn "I" into a dotless i.
        if(hashMap.containsKey("X_DEFAULT_AUDIO_LANGUAGE")) {
            value = ClientConfigSettings.convertToString(hashMap.get("X_DEFAULT_AUDIO_LANGUAGE"));
            defaultAudioLanguageLowerCase = value != null ? value.toLowerCase(Locale.ROOT) : null;
        }

        if(hashMap.containsKey("X_DEFAULT_COUNTRY_LOCALE")) {
            defaultCountryLocale = ClientConfigSettings.convertToString(hashMap.get("X_DEFAULT_COUNTRY_LOCALE"));
        }

        if(hashMap.containsKey("X_DEFAULT_DISPLAY_AREA_MARGIN_BOTTOM")) {
            value = hashMap.get("X_DEFAULT_DISPLAY_AREA_MARGIN_BOTTOM");
            if(value != null) {
                Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_DEFAULT_DISPLAY_AREA_MARGIN_LEFT")) {
            value = hashMap.get("X_DEFAULT_DISPLAY_AREA_MARGIN_LEFT");
            if(value != null) {
                Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_DEFAULT_DISPLAY_AREA_MARGIN_RIGHT")) {
            value = hashMap.get("X_DEFAULT_DISPLAY_AREA_MARGIN_RIGHT");
            if(value != null) {
                Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_DEFAULT_DISPLAY_AREA_MARGIN_TOP")) {
            value = hashMap.get("X_DEFAULT_DISPLAY_AREA_MARGIN_TOP");
            if(value != null) {
                Integer.parseInt(value);
            }
        }

        // A present key whose value is null, or text such as "[]", resets the list to the
        // BuildConfig default, not to the previously configured list. "[12, 34]" gives [12, 34].
        if(hashMap.containsKey("X_DEFAULT_FAVORITES_STERAMS_AND_SERVICES_UNIQUEID")) {
            defaultFavoritesSteramsAndServicesUniqueid = ClientConfigSettings.convertToIntegerArray(hashMap.get("X_DEFAULT_FAVORITES_STERAMS_AND_SERVICES_UNIQUEID"), BuildConfig.DEFAULT_FAVORITES_STERAMS_AND_SERVICES_UNIQUEID);
        }

        if(hashMap.containsKey("X_DEFAULT_LANGUAGE")) {
            ClientConfigSettings.convertToString(hashMap.get("X_DEFAULT_LANGUAGE"));
        }

        if(hashMap.containsKey("X_DEFAULT_LANGUAGE_LOCALE")) {
            defaultLanguageLocale = ClientConfigSettings.convertToString(hashMap.get("X_DEFAULT_LANGUAGE_LOCALE"));
        }

        // The PIN is kept as text, so leading zeros such as "0042" survive; only the exact text
        // "null" clears it.
        if(hashMap.containsKey("X_DEFAULT_PARENTAL_RATING_PIN")) {
            defaultParentalRatingPin = ClientConfigSettings.convertToString(hashMap.get("X_DEFAULT_PARENTAL_RATING_PIN"));
        }

        if(hashMap.containsKey("X_DEVELOPED_BY")) {
            developedBy = ClientConfigSettings.convertToString(hashMap.get("X_DEVELOPED_BY"));
        }

        if(hashMap.containsKey("X_PLAYER_DVB_NIT_MONITORING")) {
            dvbNitMonitoring = ClientConfigSettings.convertToBoolean(hashMap.get("X_PLAYER_DVB_NIT_MONITORING"), false);
        }

        // DVB scan numbers are parsed as decimal ints with no range check, so any value that fits
        // in an int is stored.
        if(hashMap.containsKey("X_PLAYER_DVB_SCAN_MODULATION")) {
            value = hashMap.get("X_PLAYER_DVB_SCAN_MODULATION");
            if(value != null) {
                dvbScanModulation = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_PLAYER_DVB_SCAN_ONLY_ONCE")) {
            ClientConfigSettings.convertToBoolean(hashMap.get("X_PLAYER_DVB_SCAN_ONLY_ONCE"), false);
        }

        if(hashMap.containsKey("X_PLAYER_DVB_SCAN_START_FREQUENCY")) {
            value = hashMap.get("X_PLAYER_DVB_SCAN_START_FREQUENCY");
            if(value != null) {
                dvbScanStartFrequency = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_PLAYER_DVB_SCAN_SYMBOLRATE")) {
            value = hashMap.get("X_PLAYER_DVB_SCAN_SYMBOLRATE");
            if(value != null) {
                dvbScanSymbolrate = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_PLAYER_DVB_TIMESHIFT_ENABLED")) {
            dvbTimeshiftEnabled = ClientConfigSettings.convertToBoolean(hashMap.get("X_PLAYER_DVB_TIMESHIFT_ENABLED"), true);
        }

        // Independent of dvbTimeshiftEnabled above: each flag reads its own key, and both fall
        // back to true on unrecognised text.
        if(hashMap.containsKey("X_PLAYER_DVB_TIMESHIFT_ENABLED_BY_DEFAULT")) {
            dvbTimeshiftEnabledByDefault = ClientConfigSettings.convertToBoolean(hashMap.get("X_PLAYER_DVB_TIMESHIFT_ENABLED_BY_DEFAULT"), true);
        }

        // The text "null" clears the message to null, so readers cannot assume this field stays
        // non-null after configuration.
        if(hashMap.containsKey("X_PLAYER_ENCRYPTED_MESSAGE")) {
            encryptedMessage = convertToString(hashMap.get("X_PLAYER_ENCRYPTED_MESSAGE"));
        }

        if(hashMap.containsKey("X_PLAYER_ENCRYPTED_MESSAGE_FIRST_TIME")) {
            encryptedMessageFirstTime = convertToString(hashMap.get("X_PLAYER_ENCRYPTED_MESSAGE_FIRST_TIME"));
        }

        // Day counts accept zero, negatives and a leading plus sign, as Integer.parseInt does. A
        // surrounding space, as in " 3", throws NumberFormatException.
        if(hashMap.containsKey("X_EPG_DAYS_AHEAD")) {
            value = hashMap.get("X_EPG_DAYS_AHEAD");
            if(value != null) {
                epgDaysAhead = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_EPG_DAYS_BACK")) {
            value = hashMap.get("X_EPG_DAYS_BACK");
            if(value != null) {
                epgDaysBack = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_EPG_DVB_DISABLED")) {
            convertToBoolean(hashMap.get("X_EPG_DVB_DISABLED"), false);
        }

        if(hashMap.containsKey("X_EPG_IMAGES")) {
            epgImages = convertToBoolean(hashMap.get("X_EPG_IMAGES"), true);
        }

        if(hashMap.containsKey("X_EPG_RECORD")) {
            epgRecord = convertToBoolean(hashMap.get("X_EPG_RECORD"), true);
        }

        if(hashMap.containsKey("X_EPG_SCHEDULE")) {
            epgSchedule = convertToBoolean(hashMap.get("X_EPG_SCHEDULE"), true);
        }

        // EPG feature flags fall back to true. "disabled" is not an accepted word, so it leaves
        // search enabled, while "off" or "0" turns search off.
        if(hashMap.containsKey("X_EPG_SEARCH")) {
            epgSearch = convertToBoolean(hashMap.get("X_EPG_SEARCH"), true);
        }

        if(hashMap.containsKey("X_EPG_SIZE_BIG")) {
            epgSizeBig = convertToBoolean(hashMap.get("X_EPG_SIZE_BIG"), false);
        }

        // Follows the same reset rule as the other choices: an unknown layout name returns the
        // field to the "list" candidate or 1.
        if(hashMap.containsKey("X_EPG_SEARCH_LAYOUT")) {
            try {
                value = convertToString(hashMap.get("X_EPG_SEARCH_LAYOUT"));
                if(value != null) {
                    epgSearchLayout = ErrorCode$EnumUnboxingLocalUtility._valueOf$4(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting EPG_SEARCH_LAYOUT (" + hashMap.get("X_EPG_SEARCH_LAYOUT") + "): " + e.getMessage());
                epgSearchLayout = 1;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(2)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$4(candidate).equals("list")) {
                        epgSearchLayout = candidate;
                        break;
                    }
                }
            }
        }

        if(hashMap.containsKey("X_GET_IPTV_CONTENT")) {
            getIptvContent = convertToBoolean(hashMap.get("X_GET_IPTV_CONTENT"), true);
        }

        if(hashMap.containsKey("X_HIDE_DVB_SERVICES_NOT_FOUND")) {
            hideDvbServicesNotFound = convertToBoolean(hashMap.get("X_HIDE_DVB_SERVICES_NOT_FOUND"), false);
        }

        if(hashMap.containsKey("X_HOME_CHANNEL_LCN")) {
            value = hashMap.get("X_HOME_CHANNEL_LCN");
            if(value != null) {
                homeChannelLcn = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_HOTEL_APK")) {
            hotelApk = convertToBoolean(hashMap.get("X_HOTEL_APK"), false);
        }

        if(hashMap.containsKey("X_HOTEL_SHOW_ABOUT")) {
            showAboutHotel = convertToBoolean(hashMap.get("X_HOTEL_SHOW_ABOUT"), false);
        }
        
        if(hashMap.containsKey("X_ADVERTS_VIDEO_ADS_TIME")) {
            if (hashMap.get("X_ADVERTS_VIDEO_ADS_TIME") != null) {
                Integer.parseInt(hashMap.get("X_ADVERTS_VIDEO_ADS_TIME"));
            }
        }
        // A non-numeric value throws NumberFormatException here, after the hotel and advert flags
        // above have already been applied.
        if(hashMap.containsKey("X_ADVERTS_VIDEO_SHOW_ADS_TIME")) {
            if (hashMap.get("X_ADVERTS_VIDEO_SHOW_ADS_TIME") != null) {
                videoShowAdsTime = Integer.parseInt(hashMap.get("X_ADVERTS_VIDEO_SHOW_ADS_TIME"));
            }
        }
        if(hashMap.containsKey("X_ADVERTS_SHOW_GOOGLE_ADS_IN_VIDEO")) {
            convertToBoolean(hashMap.get("X_ADVERTS_SHOW_GOOGLE_ADS_IN_VIDEO"), false);
        }
        if(hashMap.containsKey("X_ADVERTS_SHOW_GOOGLE_ADS_IN_HOME")) {
            showGoogleAdsHome = convertToBoolean(hashMap.get("X_ADVERTS_SHOW_GOOGLE_ADS_IN_HOME"), false);
        }
        if(hashMap.containsKey("X_ADVERTS_SHOW_GOOGLE_ADS_IN_CATCHUP_RECORDS")) {
            convertToBoolean(hashMap.get("X_ADVERTS_SHOW_GOOGLE_ADS_IN_CATCHUP_RECORDS"), false);
        }
        if(hashMap.containsKey("X_ADVERTS_SHOW_GOOGLE_ADS_IN_EPG_INFO")) {
            convertToBoolean(hashMap.get("X_ADVERTS_SHOW_GOOGLE_ADS_IN_EPG_INFO"), false);
        }
        if(hashMap.containsKey("X_ADVERTS_GOOGLE_ADS_ID")) {
            googleAdsId = convertToString(hashMap.get("X_ADVERTS_GOOGLE_ADS_ID"));
        }

        if(hashMap.containsKey("X_HOTEL_APK_BASE_URL")) {
            hotelApkBaseUrl = convertToString(hashMap.get("X_HOTEL_APK_BASE_URL"));
        }

        if(hashMap.containsKey("X_INACTIVITY_TIMEOUT_SEC")) {
            value = hashMap.get("X_INACTIVITY_TIMEOUT_SEC");
            if(value != null) {
                inactivityTimeoutSec = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_INDEPENDENT_VOLUME_BY_SERVICE")) {
            independentVolumeByService = convertToBoolean(hashMap.get("X_INDEPENDENT_VOLUME_BY_SERVICE"), false);
        }

        if(hashMap.containsKey("X_INDEPENDENT_VOLUME_BY_SERVICE_ENABLED_BY_DEFAULT")) {
            // Parsed separately from independentVolumeByService, with the opposite fallback: true
            // here, false above.
            independentVolumeByServiceEnabledByDefault = convertToBoolean(hashMap.get("X_INDEPENDENT_VOLUME_BY_SERVICE_ENABLED_BY_DEFAULT"), true);
        }

        if(hashMap.containsKey("X_LOGIN_ASK_SMARTCARD_PIN")) {
            loginAskSmartcardPin = convertToBoolean(hashMap.get("X_LOGIN_ASK_SMARTCARD_PIN"), false);
        }

        // The text "null" stores null. An empty value is stored first and then cleared by the
        // check below.
        if(hashMap.containsKey("X_LOGIN_REGISTER_URL")) {
            loginRegisterUrl = convertToString(hashMap.get("X_LOGIN_REGISTER_URL"));
        }

        // Runs on every call, even when the key is absent, so an empty URL written directly to the
        // field before this call is also turned into null.
        if("".equals(loginRegisterUrl)) {
            loginRegisterUrl = null;
        }

        if(hashMap.containsKey("X_LOGIN_AUTO_USE_FIRST_SMARCARD_AVAILABLE")) {
            loginAutoUseFirstSmarcardAvailable = convertToBoolean(hashMap.get("X_LOGIN_AUTO_USE_FIRST_SMARCARD_AVAILABLE"), true);
        }

        if(hashMap.containsKey("X_LOGIN_FAIL_IF_SMARCARD_IS_IN_USE")) {
            loginFailIfSmarcardIsInUse = convertToBoolean(hashMap.get("X_LOGIN_FAIL_IF_SMARCARD_IS_IN_USE"), true);
        }

        if(hashMap.containsKey("X_MASTER_MENU_PIN")) {
            masterMenuPin = convertToString(hashMap.get("X_MASTER_MENU_PIN"));
        }

        if(hashMap.containsKey("X_MASTER_PARENTAL_RATING_PIN")) {
            masterParentalRatingPin = convertToString(hashMap.get("X_MASTER_PARENTAL_RATING_PIN"));
        }

        if(hashMap.containsKey("X_MAXIMIZE_VIDEO_FROM_EPG_EVENT")) {
            maximizeVideoFromEpgEvent = convertToBoolean(hashMap.get("X_MAXIMIZE_VIDEO_FROM_EPG_EVENT"), true);
        }

        if(hashMap.containsKey("X_MAXIMIZE_WITH_HOME_KEY")) {
            maximizeWithHomeKey = convertToBoolean(hashMap.get("X_MAXIMIZE_WITH_HOME_KEY"), false);
        }

        if(hashMap.containsKey("X_MAXIMIZE_WITH_UP_KEY")) {
            maximizeWithUpKey = convertToBoolean(hashMap.get("X_MAXIMIZE_WITH_UP_KEY"), false);
        }

        if(hashMap.containsKey("X_MAXIMIZE_WITH_BACK_KEY_ON_ANDROID_TV")) {
            maximizeWithBackKeyOnAndroidTv = convertToBoolean(hashMap.get("X_MAXIMIZE_WITH_BACK_KEY_ON_ANDROID_TV"), true);
        }

        if(hashMap.containsKey("X_MULTICAST_ENABLED")) {
            convertToBoolean(hashMap.get("X_MULTICAST_ENABLED"), false);
        }


        if(hashMap.containsKey("X_NEW_EPG_SCROLL")) {
            convertToBoolean(hashMap.get("X_NEW_EPG_SCROLL"), true);
        }

        // Long.parseLong accepts values beyond the int range as well as ordinary ones such as
        // "7200000" for two hours. Text with a unit or a decimal point throws out of this method.
        if(hashMap.containsKey("X_PERIODIC_REFRESH_DELAY_MSEC")) {
            value = hashMap.get("X_PERIODIC_REFRESH_DELAY_MSEC");
            if(value != null) {
                periodicRefreshDelayMsec = Long.parseLong(value);
            }
        }

        if(hashMap.containsKey("X_PLAYER_DECODER_REUSE_ENABLED")) {
            playerDecoderReuseEnabled = convertToBoolean(hashMap.get("X_PLAYER_DECODER_REUSE_ENABLED"), true);
        }


        if(hashMap.containsKey("X_PLAYER_PVR_ENABLED")) {
            playerPvrEnabled = convertToBoolean(hashMap.get("X_PLAYER_PVR_ENABLED"), true);
        }


        if(hashMap.containsKey("X_PLAYER_IPTV_TIMESHIFT_ENABLED")) {
            playerIptvTimeshiftEnabled = convertToBoolean(hashMap.get("X_PLAYER_IPTV_TIMESHIFT_ENABLED"), true);
        }

        // Parsed the same way as the refresh delay; "5000" stores five seconds.
        if(hashMap.containsKey("X_PLAYER_SEEK_INCREMENT_MS")) {
            value = hashMap.get("X_PLAYER_SEEK_INCREMENT_MS");
            if(value != null) {
                playerSeekIncrementMs = Long.parseLong(value);
            }
        }

        if(hashMap.containsKey("X_OFFER_ENDLESS_PLAYBACK")) {
            offerEndlessPlayback = convertToBoolean(hashMap.get("X_OFFER_ENDLESS_PLAYBACK"), false);
        }

        if(hashMap.containsKey("X_ORDER_BY_SERVICE_ID")) {
            orderBySeriveId = convertToBoolean(hashMap.get("X_ORDER_BY_SERVICE_ID"), true);
        }


        if(hashMap.containsKey("X_OTHER_ADVANCED_CONFIGURATION_ENABLED")) {
            otherAdvancedConfigurationEnabled = convertToBoolean(hashMap.get("X_OTHER_ADVANCED_CONFIGURATION_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_EXIT_ENABLED")) {
            otherExitEnabled = convertToBoolean(hashMap.get("X_OTHER_EXIT_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_LOGOUT_ENABLED")) {
            otherLogoutEnabled = convertToBoolean(hashMap.get("X_OTHER_LOGOUT_ENABLED"), true);
        }

        if(hashMap.containsKey("X_FORCE_SMARTCARD_REENABLE")) {
            forceSmartcardReenable = convertToBoolean(hashMap.get("X_FORCE_SMARTCARD_REENABLE"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_SECONDARY_CLIENT_LOGO")) {
            designShowSecondaryClientLogo = convertToBoolean(hashMap.get("X_DESIGN_SHOW_SECONDARY_CLIENT_LOGO"), false);
        }
        
        if(hashMap.containsKey("X_DESIGN_SHOW_HOTEL_ROOM_NUMBER")) {
            designShowHotelRoomNumber = convertToBoolean(hashMap.get("X_DESIGN_SHOW_HOTEL_ROOM_NUMBER"), false);
        }

        if(hashMap.containsKey("X_OTHER_ADVANCED_CONFIGURATION_PROTECTED_WITH_PASSWORD")) {
            otherAdvancedConfigurationProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_ADVANCED_CONFIGURATION_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_BLUETOOTH_ACTION_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_BLUETOOTH_ACTION_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_BLUETOOTH_ACTION_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_BLUETOOTH_ACTION_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_CHANNEL_SCAN_ACTION_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_CHANNEL_SCAN_ACTION_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_CHANNEL_SCAN_ACTION_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_CHANNEL_SCAN_ACTION_PROTECTED_WITH_PASSWORD"), false);
        }

        // In this group, the ...Enabled flags fall back to true and the ...ProtectedWithPassword
        // flags fall back to false. An unreadable value therefore sets the former true and the
        // latter false.
        if(hashMap.containsKey("X_OTHER_DATETIME_ENABLED")) {
            otherDatetimeEnabled = convertToBoolean(hashMap.get("X_OTHER_DATETIME_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_DATETIME_PROTECTED_WITH_PASSWORD")) {
            otherDatetimeProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_DATETIME_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_DISPLAY_SETTINGS_ENABLED")) {
            otherDisplaySettingsEnabled = convertToBoolean(hashMap.get("X_OTHER_DISPLAY_SETTINGS_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_DISPLAY_SETTINGS_PROTECTED_WITH_PASSWORD")) {
            otherDisplaySettingsProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_DISPLAY_SETTINGS_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_DVB_PLAYER_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_DVB_PLAYER_ENABLED"), false);
        }

        if(hashMap.containsKey("X_OTHER_DVB_PLAYER_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_DVB_PLAYER_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_ETHERNET_ENABLED")) {
            otherEthernetEnabled = convertToBoolean(hashMap.get("X_OTHER_ETHERNET_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_ETHERNET_PROTECTED_WITH_PASSWORD")) {
            otherEthernetProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_ETHERNET_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_FACTORY_RESET_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_FACTORY_RESET_ENABLED"), false);
        }

        if(hashMap.containsKey("X_OTHER_FACTORY_RESET_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_FACTORY_RESET_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_FW_UPGRADE_ENABLED")) {
            otherFwUpgradeEnabled = convertToBoolean(hashMap.get("X_OTHER_FW_UPGRADE_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_FW_UPGRADE_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_FW_UPGRADE_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_LANGUAGE_ENABLED")) {
            otherLanguageEnabled = convertToBoolean(hashMap.get("X_OTHER_LANGUAGE_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_LANGUAGE_PROTECTED_WITH_PASSWORD")) {
            otherLanguageProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_LANGUAGE_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_LOGOUT_NETFLIX_ACTION_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_LOGOUT_NETFLIX_ACTION_ENABLED"), false);
        }

        if(hashMap.containsKey("X_OTHER_LOGOUT_NETFLIX_ACTION_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_LOGOUT_NETFLIX_ACTION_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_OSM_ACTION_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_OSM_ACTION_ENABLED"), true);
        }

        if(hashMap.containsKey("X_OTHER_OSM_ACTION_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_OSM_ACTION_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_START_GUIDE_ACTION_ENABLED")) {
            convertToBoolean(hashMap.get("X_OTHER_START_GUIDE_ACTION_ENABLED"), false);
        }

        if(hashMap.containsKey("X_OTHER_START_GUIDE_ACTION_PROTECTED_WITH_PASSWORD")) {
            convertToBoolean(hashMap.get("X_OTHER_START_GUIDE_ACTION_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_WIFI_ENABLED")) {
            otherWifiEnabled = convertToBoolean(hashMap.get("X_OTHER_WIFI_ENABLED"), true);
        }

        // Falls back to false on unrecognised text, unlike otherWifiEnabled above, which falls
        // back to true.
        if(hashMap.containsKey("X_OTHER_WIFI_HOTSPOT_ENABLED")) {
            otherWifiHotspotEnabled = convertToBoolean(hashMap.get("X_OTHER_WIFI_HOTSPOT_ENABLED"), false);
        }

        if(hashMap.containsKey("X_OTHER_WIFI_HOTSPOT_PROTECTED_WITH_PASSWORD")) {
            otherWifiHotspotProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_WIFI_HOTSPOT_PROTECTED_WITH_PASSWORD"), false);
        }

        if(hashMap.containsKey("X_OTHER_WIFI_PROTECTED_WITH_PASSWORD")) {
            otherWifiProtectedWithPassword = convertToBoolean(hashMap.get("X_OTHER_WIFI_PROTECTED_WITH_PASSWORD"), false);
        }


        // An unknown timeshift name is logged, and the field returns to the "event_controled"
        // candidate or 1.
        if(hashMap.containsKey("X_PLAYER_OTT_TIMESHIFT")) {
            try {
                value = convertToString(hashMap.get("X_PLAYER_OTT_TIMESHIFT"));
                if(value != null) {
                    ottTimeshift = ErrorCode$EnumUnboxingLocalUtility._valueOf$5(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting PLAYER_OTT_TIMESHIFT (" + hashMap.get("X_PLAYER_OTT_TIMESHIFT") + "): " + e.getMessage());
                ottTimeshift = 1;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(3)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$5(candidate).equals("event_controled")) {
                        ottTimeshift = candidate;
                        break;
                    }
                }
            }
        }

        // convertToString applies here, so the text "null" in the map becomes Java null, whereas
        // the constructor stores those four characters as text.
        if(hashMap.containsKey("X_PARENTAL_CONTROL_PIN_NUMBER_DISABLED")) {
            parentalControlPinNumberDisabled = convertToString(hashMap.get("X_PARENTAL_CONTROL_PIN_NUMBER_DISABLED"));
        }

        if(hashMap.containsKey("X_PARENTAL_RATING_ENABLED")) {
            parentalRatingEnabled = convertToBoolean(hashMap.get("X_PARENTAL_RATING_ENABLED"), true);
        }

        if(hashMap.containsKey("X_PERSONALIZED_MESSAGES")) {
            personalizedMessages = convertToBoolean(hashMap.get("X_PERSONALIZED_MESSAGES"), true);
        }

        if(hashMap.containsKey("X_PLAY_WITH_ONE_CLICK")) {
            playWithOneClick = convertToBoolean(hashMap.get("X_PLAY_WITH_ONE_CLICK"), false);
        }

        if(hashMap.containsKey("X_PLAYER_RETRY_INDEFINITELY")) {
            playerRetryIndefinetely = convertToBoolean(hashMap.get("X_PLAYER_RETRY_INDEFINITELY"), false);
        }

        // The reset target is the "none" candidate among eleven, or 11 when no candidate reports
        // that text.
        if(hashMap.containsKey("X_REMOTE_CONTROL")) {
            try {
                value = convertToString(hashMap.get("X_REMOTE_CONTROL"));
                if(value != null) {
                    remoteControl = ErrorCode$EnumUnboxingLocalUtility._valueOf$7(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting REMOTE_CONTROL (" + hashMap.get("X_REMOTE_CONTROL") + "): " + e.getMessage());
                remoteControl = 11;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(11)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$7(candidate).equals("none")) {
                        remoteControl = candidate;
                        break;
                    }
                }
            }
        }

        // Uses _valueOf$3; on an unknown name, the button returns to the "back" candidate or 1.
        if(hashMap.containsKey("X_DESIGN_CONTROLLER_AUTO_FOCUS_BUTTON")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_CONTROLLER_AUTO_FOCUS_BUTTON"));
                if (value != null) {
                    controllerAutoFocusButton = ErrorCode$EnumUnboxingLocalUtility._valueOf$3(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_CONTROLLER_AUTO_FOCUS_BUTTON (" + hashMap.get("X_DESIGN_CONTROLLER_AUTO_FOCUS_BUTTON") + "): " + e.getMessage());
                controllerAutoFocusButton = 1;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(8)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue$3(candidate).equals("back")) {
                        controllerAutoFocusButton = candidate;
                        break;
                    }
                }
            }
        }

        if(hashMap.containsKey("X_DESIGN_ROUNDED_SERVICES")) {
            roundedServices = convertToBoolean(hashMap.get("X_DESIGN_ROUNDED_SERVICES"), true);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_SUB_NAME_SERVICES")) {
            showSubNameServices = convertToBoolean(hashMap.get("X_DESIGN_SHOW_SUB_NAME_SERVICES"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_NAME_SERVICES")) {
            showNameServices = convertToBoolean(hashMap.get("X_DESIGN_SHOW_NAME_SERVICES"), false);
        }

        if(hashMap.containsKey("X_SHOW_RECOMMENDED_SERVICES_ROW")) {
            convertToBoolean(hashMap.get("X_SHOW_RECOMMENDED_SERVICES_ROW"), false);
        }

        if(hashMap.containsKey("X_HIDE_CHANNEL_LIST_ON_SERVICE_SELECTED")) {
            hideChannelListOnServiceSelected = convertToBoolean(hashMap.get("X_HIDE_CHANNEL_LIST_ON_SERVICE_SELECTED"), true);
        }

        // On an unknown animation name, the field returns to what _getValueByKey gives for
        // "scale_up_border_line", the same call the constructor makes.
        if(hashMap.containsKey("X_DESIGN_SERVICE_ANIMATION")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_SERVICE_ANIMATION"));
                if (value != null) {
                    serviceAnimation = ErrorCode$EnumUnboxingLocalUtility._valueOf$8(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_SERVICE_ANIMATION (" + hashMap.get("X_DESIGN_SERVICE_ANIMATION") + "): " + e.getMessage());
                serviceAnimation = ErrorCode$EnumUnboxingLocalUtility._getValueByKey("scale_up_border_line");
            }
        }

        // All seven layout keys from here through X_DESIGN_CATCHUP_LAYOUT go through _valueOf$9,
        // so they accept the same names; only the reset key differs. Both featured layouts fall
        // back to "service_layout_event_and_logo", serviceLayoutAll falls back to
        // "service_layout_grid_vertical", and the rest fall back to "service_layout_logo_normal".
        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE_MOBILE")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE_MOBILE"));
                if (value != null) {
                    serviceLayoutMobile = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE_MOBILE (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE_MOBILE") + "): " + e.getMessage());
                serviceLayoutMobile = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
            }
        }

        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE_ALL_MOBILE")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE_ALL_MOBILE"));
                if(value != null) {
                    serviceLayoutMobileAll = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE_ALL_MOBILE (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE_ALL_MOBILE") + "): " + e.getMessage());
                serviceLayoutMobileAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
            }
        }

        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE_FEATURED_MOBILE")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE_FEATURED_MOBILE"));
                if(value != null) {
                    serviceLayoutMobileFeatured = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE_FEATURED_MOBILE (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE_FEATURED_MOBILE") + "): " + e.getMessage());
                serviceLayoutMobileFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_event_and_logo");
            }
        }

        // getServiceLayout returns this field when its argument is false and serviceLayoutMobile
        // when it is true.
        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE"));
                if(value != null) {
                    serviceLayout = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE") + "): " + e.getMessage());
                serviceLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
            }
        }

        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE_ALL")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE_ALL"));
                if(value != null) {
                    serviceLayoutAll = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE_ALL (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE_ALL") + "): " + e.getMessage());
                serviceLayoutAll = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_grid_vertical");
            }
        }

        if(hashMap.containsKey("X_DESIGN_LAYOUT_SERVICE_FEATURED")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_LAYOUT_SERVICE_FEATURED"));
                if(value != null) {
                    serviceLayoutFeatured = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_LAYOUT_SERVICE_FEATURED (" + hashMap.get("X_DESIGN_LAYOUT_SERVICE_FEATURED") + "): " + e.getMessage());
                serviceLayoutFeatured = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_event_and_logo");
            }
        }

        if(hashMap.containsKey("X_DESIGN_CATCHUP_LAYOUT")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_CATCHUP_LAYOUT"));
                if(value != null) {
                    catchupLayout = ErrorCode$EnumUnboxingLocalUtility._valueOf$9(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_CATCHUP_LAYOUT (" + hashMap.get("X_DESIGN_CATCHUP_LAYOUT") + "): " + e.getMessage());
                catchupLayout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1("service_layout_logo_normal");
            }
        }


        if(hashMap.containsKey("X_SERVICES_AS_BACKUP")) {
            servicesAsBackup = convertToBoolean(hashMap.get("X_SERVICES_AS_BACKUP"), false);
        }
        if(hashMap.containsKey("X_DESIGN_SHADOW_ENCRYPTED_SERVICES")) {
            shadowEncryptedServices = convertToBoolean(hashMap.get("X_DESIGN_SHADOW_ENCRYPTED_SERVICES"), false);
        }

        // showAppsRow and showAppsRowOnVod are separate keys; setting one leaves the other at its
        // current value.
        if(hashMap.containsKey("X_SHOW_APPS_ROW")) {
            showAppsRow = convertToBoolean(hashMap.get("X_SHOW_APPS_ROW"), false);
        }

        if(hashMap.containsKey("X_SHOW_APPS_ROW_ON_VOD")) {
            showAppsRowOnVod = convertToBoolean(hashMap.get("X_SHOW_APPS_ROW_ON_VOD"), false);
        }

        if(hashMap.containsKey("X_SHOW_RADIO_SERVICES_ROW")) {
            showRadioServicesRow = convertToBoolean(hashMap.get("X_SHOW_RADIO_SERVICES_ROW"), true);
        }

        // Pairs _valueOf with getValue; an unknown row position returns to the
        // "all_services_row_show_on_services_at_top" candidate or 5.
        if(hashMap.containsKey("X_DESIGN_ALL_SERVICES_ROW_POSITION")) {
            try {
                value = convertToString(hashMap.get("X_DESIGN_ALL_SERVICES_ROW_POSITION"));
                if(value != null) {
                    allServicesRow = ErrorCode$EnumUnboxingLocalUtility._valueOf(value.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "exception while getting DESIGN_ALL_SERVICES_ROW_POSITION (" + hashMap.get("X_DESIGN_ALL_SERVICES_ROW_POSITION") + "): " + e.getMessage());
                allServicesRow = 5;
                for (int candidate : SolverVariable$Type$EnumUnboxingSharedUtility.values(5)) {
                    if (ErrorCode$EnumUnboxingLocalUtility.getValue(candidate).equals("all_services_row_show_on_services_at_top")) {
                        allServicesRow = candidate;
                        break;
                    }
                }
            }
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_BACK_ON_ANDROID_TV")) {
            showBackOnAndroidTv = convertToBoolean(hashMap.get("X_DESIGN_SHOW_BACK_ON_ANDROID_TV"), false);
        }

        // The key spells CHANEL with one N, and map lookup is exact, so a map that uses CHANNEL is
        // not matched and leaves the field unchanged.
        if(hashMap.containsKey("X_DESIGN_SHOW_PREV_AND_NEXT_CHANEL_ON_LIVE_SERVICES")) {
            showPrevAndNextChannelOnLiveServices = convertToBoolean(hashMap.get("X_DESIGN_SHOW_PREV_AND_NEXT_CHANEL_ON_LIVE_SERVICES"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_EPG_ON_LIVE_SERVICES")) {
            showEpgOnLiveServices = convertToBoolean(hashMap.get("X_DESIGN_SHOW_EPG_ON_LIVE_SERVICES"), true);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_AUDIO_SUBTITLE_BUTTON_AT_END")) {
            showAudioSubtitleButtonAtEnd = convertToBoolean(hashMap.get("X_DESIGN_SHOW_AUDIO_SUBTITLE_BUTTON_AT_END"), true);
        }

        if(hashMap.containsKey("X_SHOW_CATCHUPS_ROW")) {
            showCatchupsRow = convertToBoolean(hashMap.get("X_SHOW_CATCHUPS_ROW"), true);
        }

        if(hashMap.containsKey("X_SHOW_DVB_SERVICES_SCANNED_NOT_ON_CAS")) {
            convertToBoolean(hashMap.get("X_SHOW_DVB_SERVICES_SCANNED_NOT_ON_CAS"), false);
        }

        if(hashMap.containsKey("X_SHOW_FULL_LIST_OF_SERVICES")) {
            showFullListOfServices = convertToBoolean(hashMap.get("X_SHOW_FULL_LIST_OF_SERVICES"), false);
        }

        if(hashMap.containsKey("X_SHOW_FULL_LIST_OF_STREAMS")) {
            showFullListOfStreams = convertToBoolean(hashMap.get("X_SHOW_FULL_LIST_OF_STREAMS"), false);
        }

        if(hashMap.containsKey("X_SHOW_MOST_VIEWED_SERVICE_ENABLED_BY_DEFAULT")) {
            convertToBoolean(hashMap.get("X_SHOW_MOST_VIEWED_SERVICE_ENABLED_BY_DEFAULT"), false);
        }

        if(hashMap.containsKey("X_SHOW_MOST_VIEWED_SERVICES")) {
            showMostViewedServices = convertToBoolean(hashMap.get("X_SHOW_MOST_VIEWED_SERVICES"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_SERVICE_LOGO_ON_INFO_FRAGMENT")) {
            showServiceLogoOnInfoFragment = convertToBoolean(hashMap.get("X_DESIGN_SHOW_SERVICE_LOGO_ON_INFO_FRAGMENT"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_SERVICES_WHITE_BORDER")) {
            showServicesWhiteBorder = convertToBoolean(hashMap.get("X_DESIGN_SHOW_SERVICES_WHITE_BORDER"), false);
        }

        if(hashMap.containsKey("X_DESIGN_SHOW_TV_CHANNEL_NUMBER_AT_START")) {
            showTvChannelNumberAtStart = convertToBoolean(hashMap.get("X_DESIGN_SHOW_TV_CHANNEL_NUMBER_AT_START"), true);
        }

        if(hashMap.containsKey("X_SHOW_WEATHER")) {
            showWeather = convertToBoolean(hashMap.get("X_SHOW_WEATHER"), false);
        }

        if(hashMap.containsKey("X_STARTING_STREAM_PROFILE")) {
            Log.i("ClientConfigSettings", "Found key STARTING_STREAM_PROFILE");
            String profile = ClientConfigSettings.convertToString(hashMap.get("X_STARTING_STREAM_PROFILE"));

            try {
                Log.i("ClientConfigSettings", "Profile enum in device params: " + profile);
                if(profile != null && !profile.isEmpty()) {
                    ErrorCode$EnumUnboxingLocalUtility._valueOf$10(profile.toUpperCase());
                }
            } catch(IllegalArgumentException e) {
                Log.e("ClientConfigSettings", "Exception parsing starting stream profile");
            }
        }

        if(hashMap.containsKey("X_PLAYER_START_MAXIMIZED_VIDEO")) {
            startMaximizedVideo = convertToBoolean(hashMap.get("X_PLAYER_START_MAXIMIZED_VIDEO"), false);
        }

        if(hashMap.containsKey("X_STREAMS_AS_BACKUP")) {
            streamsAsBackup = convertToBoolean(hashMap.get("X_STREAMS_AS_BACKUP"), false);
        }

        // The four telemetry flags are read independently; nothing here makes anonymization or
        // exact dates depend on telemetryRecordsEnabled.
        if(hashMap.containsKey("X_TELEMETRY_RECORDS_ANONYMIZED")) {
            telemetryRecordsAnonymized = convertToBoolean(hashMap.get("X_TELEMETRY_RECORDS_ANONYMIZED"), false);
        }

        if(hashMap.containsKey("X_TELEMETRY_RECORDS_ENABLED")) {
            telemetryRecordsEnabled = convertToBoolean(hashMap.get("X_TELEMETRY_RECORDS_ENABLED"), false);
        }

        if(hashMap.containsKey("X_TELEMETRY_RECORDS_STORE_COUNT_IN_MONTH")) {
            telemetryRecordsStoreCountInMonth = convertToBoolean(hashMap.get("X_TELEMETRY_RECORDS_STORE_COUNT_IN_MONTH"), false);
        }

        if(hashMap.containsKey("X_TELEMETRY_RECORDS_STORE_DATE_EXACT")) {
            telemetryRecordsStoreDateExact = convertToBoolean(hashMap.get("X_TELEMETRY_RECORDS_STORE_DATE_EXACT"), true);
        }


        // Same conversion as the favorites list: "[8080, 8443]" gives [8080, 8443], and null or
        // bracket-only text gives BuildConfig.TMS_PORTS.
        if(hashMap.containsKey("X_TMS_PORTS")) {
            tmsPorts = convertToIntegerArray(hashMap.get("X_TMS_PORTS"), BuildConfig.TMS_PORTS);
        }

        if(hashMap.containsKey("X_TMS_URL")) {
            tmsUrl = convertToString(hashMap.get("X_TMS_URL"));
        }

        if(hashMap.containsKey("X_USE_CABLEVIEW_PIN_FOR_PARENTAL_RATING")) {
            useCableviewPinForParentalRating = ClientConfigSettings.convertToBoolean(hashMap.get("X_USE_CABLEVIEW_PIN_FOR_PARENTAL_RATING"), true);
        }

        if(hashMap.containsKey("X_DESIGN_USE_LAYOUT_SMALL_PREVIEW")) {
            useLayoutSmallPreview = ClientConfigSettings.convertToBoolean(hashMap.get("X_DESIGN_USE_LAYOUT_SMALL_PREVIEW"), false);
        }

        // The bottom and top VOD controller flags are independent and fall back differently: false
        // for bottom, true for top.
        if(hashMap.containsKey("X_DESIGN_PLAYER_USE_VOD_BOTTOM_CONTROLLERS")) {
            useVodBottomControllers = convertToBoolean(hashMap.get("X_DESIGN_PLAYER_USE_VOD_BOTTOM_CONTROLLERS"), false);
        }

        if(hashMap.containsKey("X_DESIGN_MENU_BACKGROUND_SHOW_SAME_AS_APP")) {
            designMenuBackgroundShowSameAsApp = convertToBoolean(hashMap.get("X_DESIGN_MENU_BACKGROUND_SHOW_SAME_AS_APP"), false);
        }

        if(hashMap.containsKey("X_DESIGN_PLAYER_USE_VOD_TOP_CONTROLLERS")) {
            useVodTopControllers = convertToBoolean(hashMap.get("X_DESIGN_PLAYER_USE_VOD_TOP_CONTROLLERS"), true);
        }

        if(hashMap.containsKey("X_USE_CIRCULAR_NAVIGATION")) {
            useCircularNavigation = convertToBoolean(hashMap.get("X_USE_CIRCULAR_NAVIGATION"), true);
        }

        // Parsed as an int with no range check, so 0 and negative values are stored as given.
        if(hashMap.containsKey("X_VERIFIED_PARENTAL_RATING_PIN_TIMEOUT_MSEC")) {
            value = hashMap.get("X_VERIFIED_PARENTAL_RATING_PIN_TIMEOUT_MSEC");
            if(value != null) {
                verifiedParentalRatingPinTimeoutMsec = Integer.parseInt(value);
            }
        }

        if(hashMap.containsKey("X_VOD_ENABLED")) {
            convertToBoolean(hashMap.get("X_VOD_ENABLED"), true);
        }

        if(hashMap.containsKey("X_DESIGN_PLAYER_VIDEO_RATIO_FIXED_16_9")) {
            videoRatioFixed16_9 = convertToBoolean(hashMap.get("X_DESIGN_PLAYER_VIDEO_RATIO_FIXED_16_9"), true);
        }

        if(hashMap.containsKey("X_VOD_SEARCH")) {
            vodSearch = convertToBoolean(hashMap.get("X_VOD_SEARCH"), true);
        }

        // Fired only after the whole map has been processed, so listeners see all the updates
        // together. If a NumberFormatException escapes above, this line is not reached and no
        // refresh is announced.
        NotificationType.ClientConfigSettingRefreshed.fire(this);
    }

    @Override  // com.soldatec.android.streaming.notifications.INotificationListener
    public final Retainer getRetainer() {
        return retainer;
    }

    /**
     * Chooses between the two base layouts: true returns serviceLayoutMobile and false returns
     * serviceLayout. The All, Featured and catchup layouts are read straight from their fields
     * instead.
     */
    public final int getServiceLayout(boolean mobile) {
        return mobile ? serviceLayoutMobile : serviceLayout;
    }
}
