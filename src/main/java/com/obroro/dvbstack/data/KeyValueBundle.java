/*
 * Wraps a JSONObject as a typed key-value store that can cross a Parcel as JSON text. Typed put
 * overloads store single values or arrays, and typed getters read them back. When a key is missing
 * or a value has the wrong type, the getters log an error and return the caller's default, or null
 * for arrays and nested bundles. A put that fails swallows the error and leaves the object
 * unchanged. Serialization goes through toString, whose indented JSON text readFromParcel parses
 * back into a JSONObject.
 */
package com.obroro.dvbstack.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueBundle implements DvbDataBase {
    private static final String TAG = "KeyValueBundle";
    /**
     * Every constructor and readFromParcel leave this non-null, and every getter and put relies on
     * that without checking.
     */
    private JSONObject mKeyValueJsonObject = null;

    /**
     * Wraps an existing JSONObject and is used by getBundle for nested values; a null argument is
     * replaced by an empty object.
     */
    private KeyValueBundle(JSONObject jObj) {
        mKeyValueJsonObject = jObj;
        if (mKeyValueJsonObject == null) {
            mKeyValueJsonObject = new JSONObject();
        }
    }

    /**
     * Starts from null so that readFromParcel's fallback supplies an empty object when the parcel
     * holds no string or holds text that won't parse.
     */
    public KeyValueBundle(Parcel parcel) {
        mKeyValueJsonObject = null;
        this.readFromParcel(parcel);
    }

    public KeyValueBundle() {
        mKeyValueJsonObject = null;
        mKeyValueJsonObject = new JSONObject();
    }

    /**
     * Iterates the key names of the wrapped JSONObject.
     */
    public Iterator<?> keys() {
        return this.mKeyValueJsonObject.keys();
    }

    /**
     * Converts each element with JSONArray.getString. A missing key, a non-array value or any
     * element that can't be converted leads to the log and null. An empty array also returns null,
     * not a zero-length array.
     */
    public String[] getStringArray(String key) {
        try {
            JSONArray jArray = mKeyValueJsonObject.getJSONArray(key);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    String[] retValue = new String[len];
                    for (int i = 0; i < len; i++) {
                        retValue[i] = jArray.getString(i);
                    }

                    return retValue;
                }
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getStringArray(" + key + ") failed");

        return null;
    }

    public boolean[] getBooleanArray(String key) {
        try {
            JSONArray jArray = mKeyValueJsonObject.getJSONArray(key);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    boolean[] retValue = new boolean[len];
                    for (int i = 0; i < len; i++) {
                        retValue[i] = jArray.getBoolean(i);
                    }

                    return retValue;
                }
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getDoubleArray(" + key + ") failed");

        return null;
    }

    public double[] getDoubleArray(String key) {
        try {
            JSONArray jArray = mKeyValueJsonObject.getJSONArray(key);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    double[] retValue = new double[len];
                    for (int i = 0; i < len; i++) {
                        retValue[i] = jArray.getDouble(i);
                    }

                    return retValue;
                }
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getDoubleArray(" + key + ") failed");

        return null;
    }

    /**
     * The int and long variants follow the same rules: for example, [1, 2] yields {1, 2}, while []
     * or a key that isn't there yields null.
     */
    public int[] getIntArray(String key) {
        try {
            JSONArray jArray = mKeyValueJsonObject.getJSONArray(key);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    int[] retValue = new int[len];
                    for (int i = 0; i < len; i++) {
                        retValue[i] = jArray.getInt(i);
                    }

                    return retValue;
                }
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getIntArray(" + key + ") failed");

        return null;
    }

    public long[] getLongArray(String key) {
        try {
            JSONArray jArray = mKeyValueJsonObject.getJSONArray(key);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    long[] retValue = new long[len];
                    for (int i = 0; i < len; i++) {
                        retValue[i] = jArray.getLong(i);
                    }

                    return retValue;
                }
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getLongArray(" + key + ") failed");

        return null;
    }

    /**
     * Any JSONException, including one for a missing key, returns defaultVal after logging, so a
     * caller can't tell a stored value equal to the default from an absent one.
     */
    public String getString(String key, String defaultVal) {
        try {
            return mKeyValueJsonObject.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "getString(" + key + ") failed");
            return defaultVal;
        }
    }

    public int getInt(String key, int defaultVal) {
        try {
            return mKeyValueJsonObject.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, "getInt(" + key + ") failed");
            return defaultVal;
        }
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        try {
            return mKeyValueJsonObject.getBoolean(key);
        } catch (JSONException e) {
            Log.e(TAG, "getDouble(" + key + ") failed");
            return defaultVal;
        }
    }

    public long getLong(String key, long defaultVal) {
        try {
            return mKeyValueJsonObject.getLong(key);
        } catch (JSONException e) {
            Log.e(TAG, "getLong(" + key + ") failed");
            return defaultVal;
        }
    }

    public double getDouble(String key, double defaultVal) {
        try {
            return mKeyValueJsonObject.getDouble(key);
        } catch (JSONException e) {
            Log.e(TAG, "getDouble(" + key + ") failed");
            return defaultVal;
        }
    }

    /**
     * A missing key or a value that isn't an object logs and returns null; an object that is found
     * is wrapped through the private constructor.
     */
    public KeyValueBundle getBundle(String key) {
        try {
            JSONObject jObj = mKeyValueJsonObject.getJSONObject(key);
            if (jObj != null) {
                return new KeyValueBundle(jObj);
            }
        } catch (JSONException e) {
        }

        Log.e(TAG, "getDoubleArray(" + key + ") failed");
        return null;
    }

    /**
     * Each put overload writes into the wrapped object and drops any JSONException, which leaves
     * the key as it was.
     */
    public void put(String key, String val) {
        try {
            mKeyValueJsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }

    /**
     * The array is copied element by element into a new JSONArray before it is stored. A null
     * array throws NullPointerException, which this catch does not cover.
     */
    public void put(String key, String[] val) {
        try {
            JSONArray jArray = new JSONArray();
            for (String v : val) {
                jArray.put(v);
            }

            mKeyValueJsonObject.put(key, jArray);
        } catch (JSONException e) {
        }
    }

    public void put(String key, int val) {
        try {
            mKeyValueJsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }

    public void put(String key, int[] val) {
        try {
            JSONArray jArray = new JSONArray();
            for (int v : val) {
                jArray.put(v);
            }

            mKeyValueJsonObject.put(key, jArray);
        } catch (JSONException e) {
        }
    }

    public void put(String key, long val) {
        try {
            mKeyValueJsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }

    public void put(String key, long[] val) {
        try {
            JSONArray jArray = new JSONArray();
            for (long v : val) {
                jArray.put(v);
            }

            mKeyValueJsonObject.put(key, jArray);
        } catch (JSONException e) {
        }
    }

    /**
     * JSONObject rejects NaN and infinite doubles with a JSONException; it is swallowed here, so
     * such a value is not stored.
     */
    public void put(String key, double val) {
        try {
            mKeyValueJsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }

    /**
     * A NaN or infinite element makes JSONArray.put throw, so the catch skips storing the whole
     * array.
     */
    public void put(String key, double[] val) {
        try {
            JSONArray jArray = new JSONArray();
            for (double v : val) {
                jArray.put(v);
            }

            mKeyValueJsonObject.put(key, jArray);
        } catch (JSONException e) {
        }
    }

    public void put(String key, boolean val) {
        try {
            mKeyValueJsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }

    public void put(String key, boolean[] val) {
        try {
            JSONArray jArray = new JSONArray();
            for (boolean v : val) {
                jArray.put(v);
            }

            mKeyValueJsonObject.put(key, jArray);
        } catch (JSONException e) {
        }
    }

    /**
     * A null bundle is ignored, and any existing value for the key stays unchanged.
     */
    public void put(String key, KeyValueBundle bundle) {
        if (bundle != null) {
            try {
                mKeyValueJsonObject.put(key, bundle.mKeyValueJsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Lets Parcel readers build instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<KeyValueBundle> CREATOR = new Parcelable.Creator<KeyValueBundle>() {
        @Override
        public KeyValueBundle createFromParcel(Parcel in) {
            return new KeyValueBundle(in);
        }

        @Override
        public KeyValueBundle[] newArray(int size) {
            return new KeyValueBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole store travels as one string built by toString, so nested bundles and arrays
        // ride inside the JSON text.
        DvbDataUtils.writeStringToParcel(dest, toString());
    }

    /**
     * The wrapped object is replaced only when parsing succeeds. A null string or text that fails
     * to parse keeps the current object, or an empty one when there is none yet.
     */
    @Override
    public void readFromParcel(Parcel in) {
        String jsonStr = DvbDataUtils.readStringFromParcel(in);
        if (jsonStr != null) {
            try {
                mKeyValueJsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
            }
        }

        if (mKeyValueJsonObject == null) {
            mKeyValueJsonObject = new JSONObject();
        }
    }

    @Override
    public String toString() {
        try {
            // Indents each nested level by three spaces; this readable form is also the wire
            // format that writeToParcel sends.
            return mKeyValueJsonObject.toString(3);
        } catch (JSONException e) {
        }

        return "";
    }
}
