package com.soldatec.android.streaming.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.soldatec.android.streaming.activity.actions.AbstractActionFullScreenRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.video.ChannelListCellViewHolder;
import com.soldatec.android.streaming.activity.video.ChannelListDialog;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * Key listener of several owners, picked by classId: 0 PinDialog, 1 the masked PIN field of
 * InputPinDialog, 2 a full-screen action row, 3 and 4 a row cell (4 a VOD cell), 5 the VOD page's
 * buttons, 6 a channel list cell, 7 the ExoPlayer controller's views, 8 the event info's views.
 */
public class PinDialogKeyListener implements View.OnKeyListener {

    private final int classId;
    private final Object owner;

    public PinDialogKeyListener(PinDialog pinDialog) {
        this(pinDialog, 0);
    }

    public PinDialogKeyListener(Object owner, int classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (classId) {
            case 0:
                break;
            case 1:
                return onInputPinKey((InputPinDialog) owner, event);
            case 2: {
                // Only key-downs of up, down and back reach the row; others go on.
                AbstractActionFullScreenRowHandler row = (AbstractActionFullScreenRowHandler) owner;
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return row.onKeyUpPressed();
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return row.onKeyDownPressed();
                    case KeyEvent.KEYCODE_BACK:
                        return row.onBackPressed();
                    default:
                        return false;
                }
            }
            case 4:
                // A VOD cell: the menu or search key opens VOD search, as in the EPG grid.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
                        && ClientConfigSettings.getInstance().vodSearch) {
                    NotificationCenter.fire(NotificationType.NavigateToWindow, owner, new NavigateToWindowData(10, -1L));
                    return true;
                }
                return ((AbstractViewHolder) owner).onKeyEvent(event);
            case 5:
                // The VOD page's buttons: BACK closes the page (the TV layouts hide its back button).
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && ((VodInfoFullscreenFragment) owner).onBackPressed();
            case 6:
                return onChannelListKey(((ChannelListCellViewHolder) owner).mCallback, event);
            case 7:
                // the controller's key handling, kept under KeyEventHandler
                return new KeyEventHandler(owner, 3).onKey(v, keyCode, event);
            case 8:
                // the event info's buttons keep the default focus moves and clicks
                return false;
            default:
                return ((AbstractViewHolder) owner).onKeyEvent(event);
        }
        PinDialog pinDialog = (PinDialog) owner;
        boolean handled = true;
        switch (event.getKeyCode()) {
            // 66 is KeyEvent.KEYCODE_ENTER, so Enter submits like OK. Other keys stay unhandled so
            // the EditText still receives them.
            case 66:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    pinDialog.bOk.performClick();
                }
                break;
            default: {
                handled = false;
            }
        }
        return handled;
    }

    // Digits typed on the channel list make a channel number; 2 s after the last digit (at once
    // after the fourth) the list focuses the nearest channel, as the EPG grid does.
    private static boolean onChannelListKey(ChannelListDialog list, KeyEvent event) {
        int digit = event.getKeyCode() - KeyEvent.KEYCODE_0;
        if (digit < 0 || digit > 9 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (list.numberPressedPosition == 0) {
            list.channelInput = 0;
            list.channelText = "";
        }
        list.channelInput = list.channelInput * 10 + digit;
        list.changeChannelHandler.removeCallbacks(list.changeChannelRunnable);
        list.changeChannelHandler.postDelayed(list.changeChannelRunnable, list.numberPressedPosition == 3 ? 100 : 2000);
        list.numberPressedPosition = (list.numberPressedPosition + 1) % 4;
        list.channelText = list.channelText.concat(String.valueOf(digit));
        NotificationCenter.fire(NotificationType.UpdateChangeChannelText, list, new UpdateChangeChannelTextData(list.channelText));
        return true;
    }

    // The masked field takes no text input of its own: remote digits are appended, DEL removes the
    // last one and Enter or centre submits through the enter button.
    private static boolean onInputPinKey(InputPinDialog dialog, KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean digit = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
        boolean enter = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        if (!digit && !enter && keyCode != KeyEvent.KEYCODE_DEL) {
            // other keys go to the dialog's owner (the player zaps on with them)
            return dialog.inputPinDialogListener.onKeyPressedInputPinDialog(event);
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        CharSequence text = dialog.verifyPinTextView.getText();
        if (digit) {
            dialog.verifyPinTextView.setText(text + String.valueOf(keyCode - KeyEvent.KEYCODE_0));
        } else if (enter) {
            dialog.enterButton.performClick();
        } else if (text.length() > 0) {
            dialog.verifyPinTextView.setText(text.subSequence(0, text.length() - 1));
        }
        return true;
    }
}
