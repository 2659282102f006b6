/*
 * Shows a non-cancelable, untitled dialog with a transparent window background that reports device
 * initialization through a status text, a progress bar and a set of buttons. onCreateView picks a
 * mobile or non-mobile layout, hides the buttons and wires them. The network, wireless and
 * date/time buttons open the matching TV settings screen, but only when that activity resolves;
 * otherwise their field is set to null. onViewCreated then sets the status text and hides the
 * remaining buttons, and onResume sizes the window on mobile only. The public fields are shared
 * with InitializingDialogFacade$3, which changes their visibility later.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.InitHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public final class InitializingDialog extends DialogFragment {

    /**
     * Supplied from outside the dialog; while it is null, the use-without-internet button does
     * nothing when clicked.
     */
    public InitHandler m_initHandler;
    /**
     * Text put into both the dialog title and m_textView in onViewCreated; a null value there is
     * replaced by the init_initialization_of_device string.
     */
    public String m_text;

    public TextView m_textView;

    /**
     * Public so InitializingDialogFacade$3 can show it from outside; that is the only place in
     * this document that makes it visible.
     */
    public ProgressBar initProgressBar;
    /**
     * Each of these button fields is null when its layout lacks the view or when its settings
     * activity does not resolve, so readers must check for null.
     */
    public View m_networkButton;
    public View m_wirelessButton;
    public View m_useWithoutInternetButton;
    public View m_timeButton;
    public View m_closeButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = layoutInflater.getContext();
        View inflate;
        // The same isMobile test decides in onResume whether the window is resized, so the mobile
        // layout and the custom window size always go together.
        if (MainApplication.isMobile(context)) {
            inflate = layoutInflater.inflate(R.layout.initializing_dialog_mobile, viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(R.layout.initializing_dialog, viewGroup, false);
        }
        if (inflate == null) {
            throw new AssertionError("View is null");
        }
        Window dialogWindow = null;
        // getDialog returns null when the fragment is not shown as a dialog, and then all window
        // setup is skipped.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With both flags off, back presses and taps outside the dialog leave it open.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialogWindow = dialog.getWindow();
        }

        if (null != dialogWindow) {
            // A transparent window background means only the inflated layout is drawn, with no
            // default dialog frame color behind it.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }

        initProgressBar = (ProgressBar) inflate.findViewById(R.id.initProgressBar);

        // Explicit component intents aimed at activities in the TV settings package; each is
        // checked with resolveActivity below before its button is wired.
        final Intent networkIntent = new Intent();
        networkIntent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity"));

        final Intent wirelessIntent = new Intent();
        wirelessIntent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.connectivity.WirelessActivity"));

        final Intent timeIntent = new Intent();
        timeIntent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.system.DateTimeActivity"));

        m_textView = (TextView) inflate.findViewById(R.id.text);
        // Placeholder text only; onViewCreated overwrites it with m_text or the default string.
        m_textView.setText(R.string.init_initializing);

        m_networkButton = inflate.findViewById(R.id.initButtonNetwork);
        if (m_networkButton != null) {
            m_networkButton.setVisibility(View.GONE);
        }

        // If the activity resolves, a click starts it from the inflater's context; if not, the
        // field is nulled so onViewCreated and InitializingDialogFacade$3 skip this button, while
        // the view itself stays in the layout as GONE.
        if (context.getPackageManager().resolveActivity(networkIntent, 0) != null) {
            m_networkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    context.startActivity(networkIntent);
                }
            });
        } else {
            m_networkButton = null;
        }

        m_wirelessButton = inflate.findViewById(R.id.initButtonWireless);
        if (m_wirelessButton != null) {
            m_wirelessButton.setVisibility(View.GONE);
        }

        if (context.getPackageManager().resolveActivity(wirelessIntent, 0) != null) {
            m_wirelessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    context.startActivity(wirelessIntent);
                }
            });
        } else {
            m_wirelessButton = null;
        }

        m_timeButton = inflate.findViewById(R.id.initButtonTime);
        if (m_timeButton != null) {
            m_timeButton.setVisibility(View.GONE);
        }
        if (context.getPackageManager().resolveActivity(timeIntent, 0) != null) {
            m_timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    context.startActivity(timeIntent);
                }
            });
        } else {
            m_timeButton = null;
        }

        // Unlike the settings buttons, this one has no resolve check and keeps its field, so it
        // can be made visible later.
        m_useWithoutInternetButton = inflate.findViewById(R.id.initUseWithoutInternet);
        if (m_useWithoutInternetButton != null) {
            m_useWithoutInternetButton.setVisibility(View.GONE);
            m_useWithoutInternetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_initHandler != null) {
                        m_initHandler.useWithoutInternet = true;
                        // The flag is set before updateInitState is called, so the handler already
                        // sees useWithoutInternet as true when it processes state 5.
                        m_initHandler.updateInitState(5);
                    }
                }
            });
        }

        m_closeButton = inflate.findViewById(R.id.initButtonClose);
        // The click only fires InitDialogClosed with this dialog as sender and a null payload; the
        // dialog does not dismiss itself here.
        m_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationCenter.fire(NotificationType.InitDialogClosed, InitializingDialog.this, null);
            }
        });

        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Window window = null;
        if (getDialog() != null) {
            // On non-mobile devices the method returns early, keeping the window size the dialog
            // already has.
            if (!MainApplication.isMobile(getDialog().getContext())) {
                return;
            }
            window = getDialog().getWindow();
        }
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Tablets get a window of 40% of screen width and 45% of height; other mobile devices
            // get 85% width and 35% height, wider but shorter.
            if (getResources().getBoolean(R.bool.isTablet)) {
                layoutParams.width = DeviceUtils.getScreenWidthPercentage(getContext(), 40);
                layoutParams.height = DeviceUtils.getScreenHeightPercentage(getContext(), 45);
            } else {
                layoutParams.width = DeviceUtils.getScreenWidthPercentage(getContext(), 85);
                layoutParams.height = DeviceUtils.getScreenHeightPercentage(getContext(), 35);
            }
            window.setGravity(Gravity.CENTER);
            // The edited LayoutParams take effect only once they are passed back with
            // setAttributes.
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            throw new AssertionError("Dialog is null");
        }

        // A caller can set m_text before the view is created; only a null value falls back to the
        // default string.
        if (m_text == null) {
            m_text = getString(R.string.init_initialization_of_device);
        }

        dialog.setTitle(m_text);

        m_textView.setText(m_text);

        // The buttons are hidden again every time the view is created; fields nulled in
        // onCreateView are skipped.
        if (null != m_networkButton) {
            m_networkButton.setVisibility(View.GONE);
        }
        if (null != m_wirelessButton) {
            m_wirelessButton.setVisibility(View.GONE);
        }
        if (null != m_useWithoutInternetButton) {
            m_useWithoutInternetButton.setVisibility(View.GONE);
        }
        if (null != m_timeButton) {
            m_timeButton.setVisibility(View.GONE);
        }
    }
}
