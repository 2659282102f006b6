/*
 * An about dialog that shows the stored user name, the enabled licenses and an optional developer
 * credit. onCreateView inflates the layout, styles the dialog window, fills the views and
 * registers a HomeButtonPressed listener that dismisses the dialog. onDestroyView removes that
 * listener again. show adds the fragment through its own transaction and logs, rather than throws,
 * when the commit fails with IllegalStateException.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.License;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Iterator;

public class AboutMobileDialog extends AbstractDialogFragment {
    public Button bClose;
    public TextView user;
    public TextView smartcard;
    public TextView developed;
    public TextView developedBy;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View inflated = inflater.inflate(R.layout.about_mobile, viewGroup, false);

        Dialog dialog = getDialog();
        Window window = null;
        // getDialog is null when the fragment is not shown as a dialog, and then the title and
        // window styling are skipped.
        if (dialog != null) {
            dialog.setTitle(R.string.about_textView_title);
            window = dialog.getWindow();
        }

        if (window != null) {
            int const_0 = 0;
            // A color of 0 is fully transparent, so no window background is drawn around the
            // layout.
            ColorDrawable colorDrawable = new ColorDrawable(const_0);
            window.setBackgroundDrawable(colorDrawable);
            int const_0x1 = 0x1;
            // 1 is Window.FEATURE_NO_TITLE, which has to be requested before the dialog's content
            // is set.
            window.requestFeature(const_0x1);
        }

        bClose = inflated.findViewById(R.id.bClose);
        TextView textView = inflated.findViewById(R.id.appBuildVersion);
        user = inflated.findViewById(R.id.user);
        smartcard = inflated.findViewById(R.id.smartcard);
        developed = inflated.findViewById(R.id.developed);
        developedBy = inflated.findViewById(R.id.developedBy);
        SharedPreferences sp = PreferencesHelper.getSharedPreferences(inflater.getContext());

        String str = null;
        if (sp != null) {
            // The username is read under a package-prefixed key. If there are no preferences or no
            // stored value, null is passed and the user view is left blank.
            str = sp.getString("com.bromteck.lotos.plus.android.streamingusername", null);
        }

        user.setText(str);

        // i works as a first-item flag. It stays 1 until the first listed license and is 0 after
        // that, so line breaks go only between names and never before the first.
        int i = 1;

        StringBuilder sb = new StringBuilder();
        ArrayList licenses = DataStore.getInst().getLicenses();
        final Iterator localIterator = licenses.iterator();
        Iterator iterator = localIterator;
        License lic;
        String pinStr;

        while (iterator.hasNext()) {
            lic = (License) iterator.next();
            lic.toString();

            // A license is listed only when its pin is non-empty and it is enabled. For example,
            // of three licenses where one has an empty pin and one is disabled, only one line
            // appears.
            pinStr = lic.pin;
            if (pinStr != null) {
                if (!pinStr.equals("")) {
                    if (lic.enabled) {
                        // Licenses are separated by a line break
                        if (i == 0) {
                            sb.append("\n");
                        } else {
                            i = 0;
                        }

                        String licenseName = lic.licenseName;
                        // If licenseName is missing or empty, the license key is shown instead.
                        if (licenseName != null && !licenseName.equals("")) {
                        } else {
                            licenseName = lic.key;
                        }
                        sb.append(licenseName);
                    }
                }
            }
        }

        smartcard.setText(sb.toString());
        String developedBy = ClientConfigSettings.getInstance().developedBy;
        // When no developer credit is configured, both the label and the name views are hidden
        // rather than left empty.
        if (developedBy != null && !developedBy.equals("")) {
            developed.setText(R.string.develop);
            this.developedBy.setText(developedBy);
        } else {
            developed.setVisibility(View.GONE);
            this.developedBy.setVisibility(View.GONE);
        }

        bClose.setOnClickListener((v) -> dismiss());

        // Pressing the home button dismisses the dialog. onDestroyView removes this listener, so
        // it lasts only as long as the view.
        NotificationCenter.addListener(
                NotificationType.HomeButtonPressed,
                this,
                ((aboutmobiledialog) -> dismiss()),
                false
        );

        return inflated;
    }

    @Override
    public final void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String theStr) {
        try {
            final FragmentTransaction record = fragmentManager.beginTransaction();
            record.add(this, "about_mobile_dialog");
            record.commit();
            return;
        }
        catch (IllegalStateException e) {
            String hmmStrExp = "AboutMobileDialog";
            String hmmStr = "show Exception";
            Log.d(hmmStrExp,hmmStr, e);
        }
    }
}
