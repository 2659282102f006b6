package com.soldatec.android.streaming.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * The app's settings in the "preferences" file, under keys prefixed with the package name: login,
 * parental rating PIN and age, last played content, locale and player options.
 */
public abstract class PreferencesHelper {
    public static final String PREFIX = "com.bromteck.lotos.plus.android.streaming";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * The PIN set by the user, else the operator's default (X_DEFAULT_PARENTAL_RATING_PIN).
     */
    public static String getParentalRatingPin(Context context) {
        return getSharedPreferences(context).getString(PREFIX + "parentalRatingPin", ClientConfigSettings.getInstance().defaultParentalRatingPin);
    }

    public static void setParentalRatingPin(Context context, String pin) {
        getSharedPreferencesEditor(context).putString(PREFIX + "parentalRatingPin", pin).apply();
    }

    /**
     * Unique id of the stream or service played last, or -1.
     */
    public static long getLastProgramId(Context context) {
        try {
            return Long.parseLong(getSharedPreferences(context).getString(PREFIX + "lastProgramId", "-1"));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static void resetLastContentData(Context context) {
        getSharedPreferencesEditor(context).remove(PREFIX + "lastContentType").remove(PREFIX + "lastContentId").remove(PREFIX + "lastProgramId").apply();
    }

    /**
     * Forgets the local settings (parental rating, player options, locale, last content) and keeps
     * the login and the server.
     */
    public static void clearLocalConfiguration(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(PREFIX) && !key.equals(PREFIX + "username") && !key.equals(PREFIX + "password")
                    && !key.equals(PREFIX + "passwordEnc") && !key.equals(PREFIX + "casServerUrl")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
