/*
 * Holds one feature package: its id, type, name, recording limits in seconds, rights key, priority
 * and ad group. load() copies JSON fields into the public fields, and toJson() writes them back
 * under the same keys. A missing key loads as 0 or an empty string. Diffing identifies a package
 * only by featurePackageId.
 */
package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.IDiffUtilItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeaturePackages extends AbstractData implements IDiffUtilItem {
    public int adGroupId;
    public int featurePackageId;
    public String genericData;
    public String genericSubType;
    public int maxRecordingLengthS;
    public String name;
    public int priority;
    public int recordingRetentionTimeS;
    public String rightKey;
    public int templateId;
    public int type;

    public final boolean equalContent(IDiffUtilItem util) {
        FeaturePackages util2 = (FeaturePackages)util;
        // Only the id is compared, so a package whose name or limits changed still counts as equal
        // content.
        return (long) this.featurePackageId == util2.featurePackageId;
    }

    public final long getUniqueId() {
        return (long) this.featurePackageId;
    }

    /**
     * Each optInt or optString falls back to 0 or "", so a partial object loads without an
     * exception.
     */
    public final void load(JSONObject json) {
        featurePackageId = json.optInt("featurePackageId");
        type = json.optInt("type");
        name = json.optString("name");
        genericSubType = json.optString("genericSubType");
        genericData = json.optString("genericData");
        maxRecordingLengthS = json.optInt("maxRecordingLengthS");
        recordingRetentionTimeS = json.optInt("recordingRetentionTimeS");
        templateId = json.optInt("templateId");
        rightKey = json.optString("rightKey");
        priority = json.optInt("priority");
        adGroupId = json.optInt("adGroupId");
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Keys mirror those read in load(), so toJson() followed by load() restores the same
        // values.
        try {
            json.put("featurePackageId", this.featurePackageId);
            json.put("type", this.type);
            json.put("name", this.name);
            json.put("genericSubType", this.genericSubType);
            json.put("genericData", this.genericData);
            json.put("maxRecordingLengthS", this.maxRecordingLengthS);
            json.put("recordingRetentionTimeS", this.recordingRetentionTimeS);
            json.put("templateId", this.templateId);
            json.put("rightKey", this.rightKey);
            json.put("priority", this.priority);
            json.put("adGroupId", this.adGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
