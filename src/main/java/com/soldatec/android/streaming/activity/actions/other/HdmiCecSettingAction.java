/*
 * Describes a settings entry that opens an external activity given by package and class name, with
 * any entries in parameters added as intent extras. isAvailable asks the package manager to
 * resolve that intent, and execute fires StartActivity only when it resolves. Name, icon and
 * description come from resource ids given at construction. Whether the master menu password
 * applies depends on the config flag that classId maps to.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.notifications.datatypes.StartActivityData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.io.Serializable;
import java.util.HashMap;

public final class HdmiCecSettingAction extends AbstractAction {
    public final int classId;
    public final int descriptionResId;
    public final int drawableIconId;
    public final String pakkage;
    /**
     * Starts empty; anything added later becomes an intent extra each time an intent is built.
     */
    public final HashMap<String, Serializable> parameters;
    public final String clazz;
    public final int nameResId;

    public HdmiCecSettingAction(int nameResId_, int descriptionResId_, int drawableId, String _package, String _class, int classId_) {
        super();
        parameters = new HashMap<>();
        classId = classId_;

        nameResId = nameResId_;
        descriptionResId = descriptionResId_;
        drawableIconId = drawableId;
        pakkage = _package;
        clazz = _class;
    }

    public final Intent createIntent() {
        Intent intent = new Intent();
        ComponentName name = new ComponentName(pakkage, clazz);
        // The intent is explicit, so only the named package and class can match it.
        intent.setComponent(name);

        if (parameters != null) {
            for (String key : parameters.keySet()) {
                Serializable object = parameters.get(key);
                intent.putExtra(key, object);
            }
        }
        return intent;
    }

    @Override
    public final void execute(View view) {
        // Builds the intent twice, once for the check and once to send; an unresolvable target
        // fires nothing.
        if (isAvailable(view.getContext())) {
            NotificationCenter.fire(NotificationType.StartActivity, this, new StartActivityData(createIntent()));
        }
    }

    @Override
    public final int getNameResource() {
        return this.nameResId;
    }

    @Override
    public final int getSymbolResource() {
        return this.drawableIconId;
    }

    @Override
    public final boolean isAvailable(Context context) {
        // resolveActivity returns null when no installed activity matches the component, so the
        // action then reports itself as unavailable.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(this.createIntent(), 0);
        boolean result = resolveInfo != null;
        return result;
    }

    @Override
    public final boolean isParentalRatingProtected() {
        return false;
    }

    @Override
    public boolean isProtectedWithMasterMenuPassword() {
        // Pairs of ids share a flag. For example, 1 and 12 both read the datetime flag and 11 and
        // 17 both read the Wi-Fi flag. An unlisted id such as 2 is never protected.
        switch (classId) {
            case 1: case 12: return ClientConfigSettings.getInstance().otherDatetimeProtectedWithPassword;
            case 4: case 15: return ClientConfigSettings.getInstance().otherLanguageProtectedWithPassword;
            case 10: case 13: return ClientConfigSettings.getInstance().otherDisplaySettingsProtectedWithPassword;
            case 11: case 17: return ClientConfigSettings.getInstance().otherWifiProtectedWithPassword;
            case 14: return ClientConfigSettings.getInstance().otherEthernetProtectedWithPassword;
            case 16: return ClientConfigSettings.getInstance().otherWifiHotspotProtectedWithPassword;
            default: return false;
        }
    }

    @Override
    public final void selected(View view) {
        ShowInfoData data = new ShowInfoData(15);
        // The info shows this action's description resource instead of literal text.
        data.textResId = this.descriptionResId;
        NotificationCenter.fire(NotificationType.ShowInfo, this, data);
    }
}
