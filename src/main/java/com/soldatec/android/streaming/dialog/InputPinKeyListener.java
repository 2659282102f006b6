/*
 * A View.OnKeyListener shared by several screens: onKey switches on classId and casts the stored
 * owner, plus the inflater for class 0, to that screen's type, so the id passed in must match the
 * objects given. Class 0 confirms the PIN on enter keys, class 2 fires a navigation notification,
 * and every other id maps the delete key onto the owner's bDelete button.
 */
package com.soldatec.android.streaming.dialog;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * Key listener of several owners, picked by classId: 0 the PIN field of InputPinDialog, 2 the EPG
 * grid (menu or search key opens EPG search), 3 and 4 the on-screen keyboard buttons of EPG and
 * VOD search (the remote's delete key deletes like the delete button).
 */
public final class InputPinKeyListener implements View.OnKeyListener {

    /**
     * Typed Object so one listener can hold any of the owners; onKey casts it back according to
     * classId.
     */
    private final @NonNull Object pinDialog;
    private final @NonNull Object inflater;
    private final int classId;

    /**
     * Package-private shortcut for InputPinDialog that fixes classId at 0.
     */
    InputPinKeyListener(@NonNull InputPinDialog pinDialog, @NonNull LayoutInflater inflater){
        this(pinDialog, inflater, 0);
    }

    public InputPinKeyListener(@NonNull Object owner, @NonNull Object inflaterOrView, int classId) {
        this.pinDialog = owner;
        this.inflater = inflaterOrView;
        this.classId = classId;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (classId) {
            case 0:
                return onPinKey((InputPinDialog) pinDialog, (LayoutInflater) inflater, event);
            case 2:
                // Only key-down counts, and only when EPG search is enabled in the client config;
                // otherwise the key is left unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
                        && ClientConfigSettings.getInstance().epgSearch) {
                    NotificationCenter.fire(NotificationType.NavigateToWindow, pinDialog, new NavigateToWindowData(9, -1L));
                    return true;
                }
                return false;
            default:
                // Delete is consumed on both down and up but clicks only on down, so one press
                // clicks once.
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    (classId == 3 ? ((EpgSearchFragment) pinDialog).bDelete : ((VodSearchFragment) pinDialog).bDelete).performClick();
                }
                return true;
        }
    }

    private static boolean onPinKey(InputPinDialog pinDialog, LayoutInflater inflater, KeyEvent event) {
        // Acts on key-up of centre, numpad enter or enter with no modifiers, reading
        // event.getKeyCode rather than the keyCode argument.
        if (event.hasNoModifiers() && event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only on devices MainApplication reports as neither mobile nor leanback; elsewhere
            // false is returned and the event goes on to other handlers.
            if (!MainApplication.isMobile(inflater.getContext()) && !MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext())) {
                Editable pinCode = pinDialog.verifyPinEditText.getText();
                if (pinCode != null) {
                    pinDialog.inputPinDialogListener.onEnterInputPinDialog(pinDialog.pinCheckType, pinCode.toString());
                }
                return true;
            }
        }
        return false;
    }
}
