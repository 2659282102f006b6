/*
 * Shows a dialog fragment that displays url as a QR code and closes on center or Enter or on the
 * HomeButtonPressed notification. url must be set before the view is created, because onCreateView
 * encodes it once. onCreateView also registers the notification listener, which onDestroyView
 * removes.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public final class QrDialog extends AbstractDialogFragment {
    /**
     * Text encoded into the QR code; it is read only in onCreateView, so later changes do not
     * redraw the image.
     */
    public String url;
    public ImageView image;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qr_viewer, container, false);
        if (getDialog() != null) {
            getDialog().setTitle(R.string.about_textView_title);
        }
        // The dialog window gets a transparent background and no title bar.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        image = view.findViewById(R.id.qrImage);
        Bitmap bm = null;
        try {
            // Encodes a 400 by 400 pixel QR bitmap; on WriterException bm stays null and the image
            // view shows nothing.
            bm = new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, 400, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        image.setImageBitmap(bm);

        // Dismisses on center or Enter and returns false, so keys are never consumed; exceptions
        // from dismiss are ignored.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
            return false;
        });

        // NotificationHandler branch 0 calls dismissAllowingStateLoss on this dialog when Home is
        // pressed.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, QrDialog.this,
                new NotificationHandler(QrDialog.this, 0), false);

        // Focus is requested so the view's key listener actually receives key events.
        view.requestFocus();

        return view;
    }

    @Override
    public final void onDestroyView() {
        // The listener is removed before super so no notification reaches a destroyed view.
        NotificationType.removeListenerFromAllTypes(QrDialog.this);
        super.onDestroyView();
    }

    @Override
    public final void show(FragmentManager manager, String url) {
        // The second argument, named url, is ignored; the fragment is always added under tag
        // qr_dialog. An IllegalStateException from commit is logged instead of thrown.
        try {
            manager.getClass();
            FragmentTransaction bsr = manager.beginTransaction();
            bsr.add(QrDialog.this, "qr_dialog");
            bsr.commit();
        } catch (IllegalStateException e) {
            Log.d("QrDialog", "show Exception", e);
        }
    }
}
