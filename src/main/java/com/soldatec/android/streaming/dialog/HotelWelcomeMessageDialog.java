/*
 * Shows a welcome message dialog whose enter button is wired to a ToolbarClickListener, and
 * listens for HomeButtonPressed notifications while its view exists. The listener is added in
 * onCreateView and removed in onDestroyView, so registration follows the view's lifecycle.
 */
package com.soldatec.android.streaming.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public class HotelWelcomeMessageDialog extends AbstractDialogFragment {
    @Override
    public final View onCreateView(final LayoutInflater aLayoutInflater, final ViewGroup aViewGroup, final Bundle aSavedInstanceState) {
        View alert = aLayoutInflater.inflate(R.layout.hotel_welcome_message_dialog, aViewGroup, false);

        final Button btnEnter = (Button) alert.findViewById(R.id.enter);
        btnEnter.setOnClickListener(new ToolbarClickListener(this, 22));
        // Registered with this fragment as owner, which lets onDestroyView remove it by owner
        // alone.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 20), false);

        return alert;
    }

    @Override
    public final void onDestroyView() {
        // Removes every listener owned by this fragment, for all notification types, before the
        // view is torn down.
        NotificationType.removeListenerFromAllTypes(this);

        super.onDestroyView();
    }

    /**
     * shows the dialog; a failed commit is only logged
     * @param aFragmentManager the manager to add the dialog to
     * @param aTag ignored, the dialog uses its own tag
     */
    @Override
    public final void show(final FragmentManager aFragmentManager, final String aTag) {
        try {
            FragmentTransaction ft = aFragmentManager.beginTransaction();
            // Fixed tag, so findFragmentByTag with this tag can locate the shown dialog.
            ft.add(this, "hotel_welcome_message_dialog");
            ft.commit();
        }
        catch (IllegalStateException ise) {
            Log.d("HotelWelcomeMessageDial", "show Exception", ise);
        }
    }
}
