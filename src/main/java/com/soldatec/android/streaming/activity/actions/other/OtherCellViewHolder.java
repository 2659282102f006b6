/*
 * Binds one action to a menu cell of an action list and runs that action once any PIN it needs has
 * been entered. bind fills the name and icon, hides the selection layer and installs a click
 * listener. The holder is also the PIN dialog's listener, so onEnterInputPinDialog checks the
 * entered PIN and, on success, executes the bound action with the view kept in
 * pinCheckContextView. Focus changes go to a CellFocusRunnable posted to the cell's view, choosing
 * animated or colour-only mode by the same serviceAnimation values 1 and 4 that the constructors
 * test.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.adult_vod.AdultVodActionsAdapter;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class OtherCellViewHolder extends AbstractViewHolder implements InputPinDialog.InputPinDialogListener {
    public AbstractAction action;
    /**
     * View handed to action.execute once a PIN is accepted; every successful branch of
     * onEnterInputPinDialog resets it to null afterwards.
     */
    public View pinCheckContextView = null;
    public final TextView tvActionName;
    public final ImageView ivActionSymbol;
    public final FrameLayout flSelectedLayer;

    /**
     * Same as the constructor below except for the adapter type handed to the superclass.
     */
    public OtherCellViewHolder(AdultVodActionsAdapter adultVodActionsAdapter, ActionListFragment actionListFragment, AbstractActionRowHandler abstractActionRowHandler, View view) {
        super(adultVodActionsAdapter, actionListFragment, abstractActionRowHandler, view);
        this.ivActionSymbol = (ImageView) view.findViewById(R.id.cellIcon);
        this.tvActionName = (TextView) view.findViewById(R.id.cellName);
        this.flSelectedLayer = (FrameLayout) view.findViewById(R.id.selectedLayer);
        // Scale animations are prepared only when the animation setting is 1 or 4 and the layout
        // for this device type is 3 or 4; otherwise animationFocused and animationNotFocused keep
        // whatever the superclass gave them.
        if ((ClientConfigSettings.getInstance().serviceAnimation == 1 || ClientConfigSettings.getInstance().serviceAnimation == 4) && (ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 3 || ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 4)) {
            this.animationFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_120);
            this.animationFocused.setFillAfter(true);
            this.animationNotFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_120);
            this.animationNotFocused.setFillAfter(false);
        }
    }

    public OtherCellViewHolder(OtherActionsAdapter otherActionsAdapter, ActionListFragment actionListFragment, AbstractActionRowHandler abstractActionRowHandler, View view) {
        super(otherActionsAdapter, actionListFragment, abstractActionRowHandler, view);
        this.ivActionSymbol = (ImageView) view.findViewById(R.id.cellIcon);
        this.tvActionName = (TextView) view.findViewById(R.id.cellName);
        this.flSelectedLayer = (FrameLayout) view.findViewById(R.id.selectedLayer);
        if ((ClientConfigSettings.getInstance().serviceAnimation == 1 || ClientConfigSettings.getInstance().serviceAnimation == 4) && (ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 3 || ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 4)) {
            this.animationFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_120);
            this.animationFocused.setFillAfter(true);
            this.animationNotFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_120);
            this.animationNotFocused.setFillAfter(false);
        }
    }

    @Override
    public final void animateSelectionChange(View view, boolean z) {
        // Settings 1 and 4 pick the scaling runnable and any other value the colour-only one;
        // posting defers the change until the view's message queue runs it.
        if (ClientConfigSettings.getInstance().serviceAnimation == 1 || ClientConfigSettings.getInstance().serviceAnimation == 4) {
            view.post(new CellFocusRunnable(view, z));
        } else {
            view.post(new CellFocusRunnable(z, view));
        }
    }

    public final void bind(AbstractAction abstractAction) {
        // Dereferences the action so a null argument fails here with a NullPointerException before
        // any view is touched.
        abstractAction.getClass();
        this.tvActionName.setText(abstractAction.getNameResource());
        this.ivActionSymbol.setImageResource(abstractAction.getSymbolResource());
        FrameLayout frameLayout = this.flSelectedLayer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
        this.action = abstractAction;
        // Set on each bind, so a recycled cell's listener refers to the newly bound action.
        this.itemView.setOnClickListener(new CellClickListener(this, 4, abstractAction));
    }

    @Override
    public final void onEnterInputPinDialog(int pinCheckType, String password) {
        // The dialog is looked up by its fragment tag; it stays null when there is no fragment
        // manager or no such dialog, and every branch below then skips the dialog call.
        InputPinDialog inputPinDialog = this.actionListFragment.getFragmentManager() != null ? (InputPinDialog) this.actionListFragment.getFragmentManager().findFragmentByTag("InputPinDialog") : null;
        // Type 12 checks the master menu PIN and 13 the parental rating PIN; any other type only
        // closes the dialog.
        if (pinCheckType == 12) {
            if (ClientConfigSettings.getInstance().masterMenuPin.equals(password)) {
                if (inputPinDialog != null) {
                    inputPinDialog.closeDialog();
                }
                // The dialog is closed before the action runs, and the context view is cleared
                // afterwards so a later PIN entry cannot reuse it.
                this.action.execute(this.pinCheckContextView);
                this.pinCheckContextView = null;
                return;
            } else if (inputPinDialog != null) {
                inputPinDialog.onWrongPassword();
                return;
            } else {
                return;
            }
        } else if (pinCheckType != 13) {
            Log.e("OtherCellViewHolder", "Wrong PinCheckType, hiding pin");
            if (inputPinDialog != null) {
                inputPinDialog.closeDialog();
                return;
            }
            return;
        } else {
            View view = this.itemView;
            String parentalRatingPin = PreferencesHelper.getParentalRatingPin(view.getContext());
            // The stored parental PIN may be null, so the null check comes first; a match runs the
            // action.
            if (parentalRatingPin != null && parentalRatingPin.equals(password)) {
                if (inputPinDialog != null) {
                    inputPinDialog.closeDialog();
                }
                this.action.execute(this.pinCheckContextView);
                this.pinCheckContextView = null;
            } else if (!ClientConfigSettings.getInstance().masterParentalRatingPin.equals(password)) {
                if (inputPinDialog != null) {
                    inputPinDialog.onWrongPassword();
                    return;
                }
                return;
            } else {
                // The master PIN resets the parental rating PIN to its default
                PreferencesHelper.setParentalRatingPin(view.getContext(), ClientConfigSettings.getInstance().defaultParentalRatingPin);
                if (inputPinDialog != null) {
                    inputPinDialog.closeDialog();
                }
                this.action.execute(this.pinCheckContextView);
                this.pinCheckContextView = null;
            }
        }
    }

    @Override
    public final boolean onKeyPressedInputPinDialog(KeyEvent event) {
        // Returns false for every key, so this holder consumes none.
        return false;
    }

    @Override
    public final void selected() {
        // Delegates to the bound action, so bind must have run first or action is still null.
        this.action.selected(this.itemView);
    }
}
