/*
 * Drives one featured About Hotel cell: it loads the cell's views, sets focus animations from the
 * client config, publishes a description when the cell is selected and checks PIN input from the
 * InputPinDialog. The cell reaches that dialog through its fragment manager by tag. A correct
 * parental or master-menu PIN closes the dialog and fires NavigateToAboutHotel; a wrong one asks
 * the dialog to report the error. The public action field is set from outside and must be assigned
 * before selected() or a PIN check runs.
 */
package com.soldatec.android.streaming.activity.actions.featured;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import com.soldatec.android.streaming.activity.actions.other.OtherActionsAdapter;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class FeaturedCellViewHolder extends AbstractViewHolder implements InputPinDialog.InputPinDialogListener {
    public final ImageView ivActionSymbol;
    public final TextView tvActionName;

    /**
     * Used as the resource source in selected() and as the sender of every notification this
     * holder fires.
     */
    public AboutHotelAction action;

    public FeaturedCellViewHolder(OtherActionsAdapter adapter, ActionListFragment actionListFragment, AbstractActionRowHandler actionRowHandler, View itemView) {
        super(adapter, actionListFragment, actionRowHandler, itemView);
        ivActionSymbol = itemView.findViewById(R.id.cellIcon);
        tvActionName = itemView.findViewById(R.id.cellName);

        // Only serviceAnimation values 1 and 4 set the scale animations here; for any other value
        // these fields are not touched in this class. Fill-after keeps the scaled-up size while
        // the cell is focused, and the scale-down is not kept, so the view ends at its normal
        // size.
        if ((ClientConfigSettings.getInstance().serviceAnimation == 1) || (ClientConfigSettings.getInstance().serviceAnimation == 4)) {
            Animation anim = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_110);
            anim.setFillAfter(true);
            this.animationFocused = anim;
            Animation anim2 = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_110);
            anim2.setFillAfter(false);
            this.animationNotFocused = anim2;
        }
    }

    @Override
    public final void selected() {
        // Reads the text through action.activity, so a null action throws here.
        ShowInfoData _showInfoData = ShowInfoData.createTextData(action.activity.getResources().getString(R.string.actions_AboutHotelAction_description));
        NotificationCenter.fire(NotificationType.ShowInfo, action, _showInfoData);
    }

    /**
     * A click on the cell opens the About Hotel screen.
     */
    public final void onActionClicked(AboutHotelAction action) {
        new ToolbarClickListener(this, action).onClick(itemView);
    }

    @Override
    public final void onEnterInputPinDialog(int pinCheckType, String value) {
        // The dialog is found by its fragment tag; if the fragment manager is null (for example
        // when the fragment is detached) or no dialog has that tag, inputPinDialog stays null and
        // every close or error call below is skipped.
        final FragmentManager mFragmentManager = actionListFragment.getFragmentManager();
        final InputPinDialog inputPinDialog;
        if (mFragmentManager != null) {
            inputPinDialog = (InputPinDialog) mFragmentManager.findFragmentByTag("InputPinDialog");
        } else {
            inputPinDialog = null;
        }
        boolean pinCodeEquals = false;
        if (pinCheckType == 13) {
            // check adult/parental rating pin
            String adultPin = PreferencesHelper.getParentalRatingPin(itemView.getContext());
            pinCodeEquals = (adultPin != null) && adultPin.equals(value);
            // The master parental PIN works as a reset: if it is entered and it does not match the
            // stored PIN, the stored PIN is replaced with the configured default and access is
            // granted.
            if (!pinCodeEquals && ClientConfigSettings.getInstance().masterParentalRatingPin.equals(value)) {
                PreferencesHelper.setParentalRatingPin(itemView.getContext(), ClientConfigSettings.getInstance().defaultParentalRatingPin);
                pinCodeEquals = true;
            }
        } else if (pinCheckType == 12) {
            // check master pin
            pinCodeEquals = ClientConfigSettings.getInstance().masterMenuPin.equals(value);
        } else {
            // don't know how to handle the input. hide dialog and exit this method
            Log.e("OtherCellViewHolder", "Wrong PinCheckType, hiding pin");
            // An unknown check type never fires navigation; it only closes the dialog.
            if (inputPinDialog != null) {
                inputPinDialog.closeDialog();
            }
            return;
        }
        // On success the dialog closes before the navigation notification fires.
        if (pinCodeEquals) {
            if (inputPinDialog != null) {
                inputPinDialog.closeDialog();
            }
            NotificationCenter.fire(NotificationType.NavigateToAboutHotel, action, null);
        } else {
            // password wrong
            if (inputPinDialog != null) {
                // A wrong PIN leaves the dialog open so that the user can try again.
                inputPinDialog.onWrongPassword();
            }
        }
    }

    @Override
    public final boolean onKeyPressedInputPinDialog(KeyEvent keyEvent) {
        // Does not take any key: it returns false for every event.
        return false;
    }
}
