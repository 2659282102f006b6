package com.soldatec.android.streaming.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class App extends AbstractData implements IDiffUtilItem {
    public String description;
    public boolean continueTvPlayback;
    public int priority;
    public int appId;
    public String fileChecksum;
    public String fileUrl;
    public String logoUrl;
    public String name;
    public String url;
    public int version;

    public String userNameKey;
    public String baseUrlKey;
    public String passKey;
    public String loginType;
    public String marketId;
    public String platform;

    /**
     * Returns true only when marketId is non-empty and platform fits the device: "all" or "mobile"
     * on a mobile device, or "all" or "android_tv" where leanback software exists. Every other
     * case returns false.
     */
    public boolean canBeDownloadedFromMarket(Context context) {
        if (marketId != null
                && !marketId.equals("")
                && ((platform.equals("all") || platform.equals("mobile")) && MainApplication.isMobile(context)
                || (platform.equals("all") || platform.equals("android_tv")) && MainApplication.doesDeviceHaveLeanbackSoftware(context)))
            return true;
        if (platform.equals("all") || platform.equals("amazon"))
            return false;
        return false;
    }

    public Intent createIntent() {
        String pck = url;
        int ix = pck.indexOf('?');  //	remove GET parameters at the end
        if (ix != -1)
            pck = pck.substring(0, ix);
        String[] urlParts = pck.split("/");
        if (urlParts.length >= 4) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(urlParts[2], urlParts[3]);
            intent.setComponent(componentName);
            return intent;
        }
        Log.e(App.class.getSimpleName(), "Error creating intent for apk " + name + ": Not enough path components (need 4): " + urlParts.length);
        return null;
    }

    public boolean isInstalled(Context context) {
        boolean result = !url.startsWith("app://");
        if (!result) {
            Intent intent = createIntent();
            if (intent == null) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            result = resolveInfo != null;
        }
        return result;
    }

    @Override
    public boolean equalContent(IDiffUtilItem item) {
        // Throws ClassCastException for other item types; only appId is compared.
        App other = (App) item;
        return appId == other.appId;
    }

    @Override
    public long getUniqueId() {
        return appId;
    }

    public void load(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw when the key is missing, so tvAppId and name are required,
        // while every other field falls back to a default.
        appId = jsonObject.getInt("tvAppId");
        name = jsonObject.getString("name");
        if (name == null)
            name = "";
        logoUrl = jsonObject.optString("logoUrl");
        // optString returns the text "null" for a JSON null, so logoUrl, description, fileUrl and
        // fileChecksum turn it back into a Java null.
        if ("null".equals(logoUrl))
            logoUrl = null;
        // url becomes "" when the key is absent, so the indexOf below never sees null.
        url = jsonObject.optString("url");
        description = jsonObject.optString("desc");
        if ("null".equals(description))
            description = null;
        priority = jsonObject.optInt("priority");
        continueTvPlayback = jsonObject.optBoolean("continueTvPlayback", false);
        fileUrl = jsonObject.optString("fileUrl");
        if ("null".equals(fileUrl))
            fileUrl = null;
        version = jsonObject.optInt("version");
        fileChecksum = jsonObject.optString("fileSha256");
        if ("null".equals(fileChecksum))
            fileChecksum = null;
        loginType = jsonObject.optString("login");
        userNameKey = jsonObject.optString("INTENT_USER_NAME_KEY");
        baseUrlKey = jsonObject.optString("INTENT_BASE_URL_KEY");
        passKey = jsonObject.optString("INTENT_PASS_KEY");
        marketId = jsonObject.optString("market://details?id");
        platform = jsonObject.optString("platform");


        String params = null;
        // The query is cut off url here, so after load url holds only the part before the first
        // "?".
        int ix = url.indexOf('?');  //	look for GET parameters
        if (ix != -1) {
            params = url.substring(ix + 1);
            url = url.substring(0, ix);
        }
        HashMap<String, String> parameters = new HashMap<>();
        if (params != null) {
            //	Parse url GET parameters
            String[] parts = params.split("&");
            Log.i(App.class.getSimpleName(), "got parameters for app " + name + ": " + Arrays.toString(parts));
            for (String param : parts) {
                // Only entries with exactly one key and one value are kept: "login=basic" is used,
                // while "a=b=c", "a=" and "flag" are dropped.
                String[] kv = param.split("=");
                if (kv.length == 2) //	key and value
                {
                    parameters.put(kv[0], kv[1]);
                }
            }
            // Query values win over the top-level JSON keys. For example, platform "all" in the
            // JSON and "platform=mobile" in the query leave platform as "mobile".
            if (parameters.containsKey("login"))
                loginType = parameters.get("login");
            if (parameters.containsKey("INTENT_USER_NAME_KEY"))
                userNameKey = parameters.get("INTENT_USER_NAME_KEY");
            if (parameters.containsKey("INTENT_BASE_URL_KEY"))
                baseUrlKey = parameters.get("INTENT_BASE_URL_KEY");
            if (parameters.containsKey("INTENT_PASS_KEY"))
                passKey = parameters.get("INTENT_PASS_KEY");
            if (parameters.containsKey("market://details?id"))
                marketId = parameters.get("market://details?id");
            if (parameters.containsKey("platform"))
                platform = parameters.get("platform");
        }
    }

    public void loadImageToView(Context context, ImageView imageView) {
        if (url.startsWith("app://") && (logoUrl == null || "".equals(logoUrl))) {
            String[] parts = url.split("/");
            if (parts.length > 3) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    Drawable logo = packageManager.getApplicationIcon(parts[2]);
                    imageView.setImageDrawable(logo);
                } catch (PackageManager.NameNotFoundException e) {
                    imageView.setImageResource(R.drawable.default_logo_services);
                }
            } else {
                imageView.setImageResource(R.drawable.default_logo_services);
            }
        } else
            Utils.loadImageIntoImageView(context, imageView, logoUrl, null, R.drawable.default_logo_services, 1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("desc", description);
            jsonObject.put("tvAppId", appId);
            // The keys match those that load reads; url is written as stored, without the query
            // that load removed.
            jsonObject.put("url", url);
            jsonObject.put("logoUrl", logoUrl);
            jsonObject.put("priority", priority);
            jsonObject.put("continueTvPlayback", continueTvPlayback);
            jsonObject.put("fileUrl", fileUrl);
            jsonObject.put("version", version);
            jsonObject.put("fileSha256", fileChecksum);
            jsonObject.put("login", loginType);
            jsonObject.put("INTENT_USER_NAME_KEY", userNameKey);
            jsonObject.put("INTENT_BASE_URL_KEY", baseUrlKey);
            jsonObject.put("INTENT_PASS_KEY", passKey);
            jsonObject.put("market://details?id", marketId);
            jsonObject.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
