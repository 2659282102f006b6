/*
 * Shows a confirmation dialog for buying or renting one video. When the view is built, the video
 * is looked up in the shared DataStore by the id in the arguments, and the title, question,
 * current balance, price and balance after payment are filled in. Pressing OK opens an
 * InputPinDialog, which reports back through onEnterInputPinDialog. Only a PIN equal to the stored
 * parental rating PIN makes this dialog report confirmed=true to the listener and close. Cancel
 * reports false. The HomeButtonPressed listener added in onCreateView is removed again in
 * onDestroyView.
 */
package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.CurrencySettings;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Subscriber;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.Iterator;

public class BuyRentDialog extends AbstractDialogFragment implements InputPinDialog.InputPinDialogListener {
    public BuyDialogListener listener;
    public Video              video;
    public TextView           tvCurrentBalance;
    public TextView           tvMoviePrice;
    public TextView           tvAfterBalance;
    public TextView           tvMovieTitle;
    public TextView           tvQuestion;
    public boolean            buyMode;

    public interface BuyDialogListener {
        void onFinishBuyRentDialog(boolean confirmed, Video video, boolean buyMode);
    }

    /**
     * Only the video id and the mode go into the arguments bundle; the listener is set directly on
     * the field, and videoWrapper must be non-null.
     */
    public static BuyRentDialog newInstance(BuyDialogListener buyDialogListener, Video videoWrapper, boolean buyMode) {
        BuyRentDialog fragment = new BuyRentDialog();
        fragment.listener = buyDialogListener;
        Bundle args = new Bundle();
        args.putInt("videoId", videoWrapper.videoId);
        args.putBoolean("buyMode", buyMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.buy_rent_dialog, parent, false);
        // The lookup tries the plain video list first and then the episodes, and it stops at the
        // first non-null result.
        int videoId = getArguments().getInt("videoId");
        this.buyMode = getArguments().getBoolean("buyMode");
        this.video = DataStore.getInst().getVideo(videoId);
        if (this.video == null) {
            this.video = DataStore.getInst().getEpisode(videoId);
        }
        // As a last resort, the code checks each series and takes its seasonByVideoIdMap entry
        // keyed by that series' own seasonNumber, stopping at the first hit.
        if (this.video == null) {
            Iterator<Video> it = DataStore.getInst().videos.iterator();
            while (it.hasNext()) {
                Video next = it.next();
                if (next.isSeries) {
                    this.video = (Video) next.seasonByVideoIdMap.get(next.seasonNumber);
                    if (this.video != null) {
                        break;
                    }
                }
            }
        }
        // When no video is found, no view is returned, and none of the buttons, texts or listener
        // registration below are set up.
        if (this.video == null) {
            return null;
        }
        ((Button) rootView.findViewById(R.id.bPinCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel reports confirmed=false with the current mode, but only if a listener was
                // given.
                if (BuyRentDialog.this.listener != null) {
                    BuyRentDialog.this.listener.onFinishBuyRentDialog(false, BuyRentDialog.this.video, BuyRentDialog.this.buyMode);
                }
                // Any exception from dismiss is swallowed, so the click never fails.
                try {
                    BuyRentDialog.this.dismiss();
                } catch (Exception unused) {
                }
            }
        });
        ((Button) rootView.findViewById(R.id.bPinOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Request code 5 is passed to the PIN dialog. The tag is the key that
                // onEnterInputPinDialog later uses to find this PIN dialog again.
                InputPinDialog.newInstance(BuyRentDialog.this, 5).show(BuyRentDialog.this.getFragmentManager(), "input_pin_buy_rent_dialog");
            }
        });
        this.tvCurrentBalance = (TextView) rootView.findViewById(R.id.tvCurrentBalance);
        this.tvMoviePrice = (TextView) rootView.findViewById(R.id.tvMoviePrice);
        this.tvAfterBalance = (TextView) rootView.findViewById(R.id.tvAfterBalance);
        this.tvMovieTitle = (TextView) rootView.findViewById(R.id.tvMovieTitle);
        this.tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
        // The price depends on the mode: buyPrice in buy mode, rentPrice otherwise.
        int price = 0;
        if (this.buyMode) {
            getDialog().setTitle(String.format(getString(R.string.buyRentDialog_textView_buyQuestion), this.video.getName()));
            this.tvQuestion.setText(R.string.buyRentDialog_textView_confirmBuy);
            price = this.video.buyPrice;
        } else {
            getDialog().setTitle(String.format(getString(R.string.buyRentDialog_textView_rentQuestion), this.video.getName()));
            // Rent period (in seconds) as "d days h hours m minutes s seconds"
            Context context = layoutInflater.getContext();
            // The period is in seconds and is split by whole days, hours and minutes. For example,
            // 90061 gives 1 day, remainder 3661, which is 1 hour and remainder 61, which is 1
            // minute and 1 second.
            int rentPeriod = this.video.rentPeriod;
            int days = rentPeriod / 86400;
            int restOfDay = rentPeriod % 86400;
            int hours = restOfDay / 3600;
            int restOfHour = restOfDay % 3600;
            int minutes = restOfHour / 60;
            int seconds = restOfHour % 60;
            String period = "";
            // A count of 1 uses the singular string, a larger count uses the plural, and 0 leaves
            // the unit out, so a rentPeriod of 0 yields an empty period.
            if (days > 1) {
                period = "" + days + " " + context.getResources().getString(R.string.video_days) + " ";
            } else if (days == 1) {
                period = "" + days + " " + context.getString(R.string.video_day) + " ";
            }
            if (hours > 1) {
                period = period + hours + " " + context.getString(R.string.video_hours) + " ";
            } else if (hours == 1) {
                period = period + hours + " " + context.getString(R.string.video_hour) + " ";
            }
            if (minutes > 1) {
                period = period + minutes + " " + context.getString(R.string.video_minutes) + " ";
            } else if (minutes == 1) {
                period = period + minutes + " " + context.getString(R.string.video_minute) + " ";
            }
            // Each earlier unit ends with a trailing space and seconds do not. So 7200 gives "2
            // hours " with a trailing space, while 61 gives "1 minute 1 second".
            if (seconds > 1) {
                period = period + seconds + " " + context.getString(R.string.video_seconds);
            } else if (seconds == 1) {
                period = period + seconds + " " + context.getString(R.string.video_second);
            }
            this.tvQuestion.setText(String.format(getString(R.string.buyRentDialog_textView_confirmRent), period));
            price = this.video.rentPrice;
        }
        // The title uses the same mode switch as the dialog title but a separate pair of format
        // strings.
        String title = this.buyMode ? String.format(getString(R.string.buyRentDialog_textView_buyTitle), this.video.getName()) : String.format(getString(R.string.buyRentDialog_textView_rentTitle), this.video.getName());
        this.tvMovieTitle.setText(title);
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        // Without a client config, all three money fields show the not-logged-in text instead of
        // amounts.
        if (clientConfig != null) {
            Subscriber subscriber = clientConfig.subscriber;
            CurrencySettings currencySettings = clientConfig.currencySettings;
            this.tvCurrentBalance.setText(currencySettings.formatCurrency(subscriber.purse));
            // The price is shown negated, so a price of 300 is formatted as -300 to read as a
            // debit from the purse.
            this.tvMoviePrice.setText(currencySettings.formatCurrency(price * -1));
            // The balance after payment is the purse minus the price of the chosen mode. For
            // example, a purse of 1000 and a rent price of 300 show 700.
            this.tvAfterBalance.setText(currencySettings.formatCurrency(subscriber.purse - (this.buyMode ? this.video.buyPrice : this.video.rentPrice)));
        } else {
            this.tvCurrentBalance.setText(R.string.not_logged_in);
            this.tvMoviePrice.setText(R.string.not_logged_in);
            this.tvAfterBalance.setText(R.string.not_logged_in);
        }
        // This registration is removed in onDestroyView, so it lasts only as long as the view.
        NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 19), false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The dialog is removed from every notification type before the base class tears down the
        // view.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    @Override
    public final boolean onKeyPressedInputPinDialog(KeyEvent keyEvent) {
        // Key events from the PIN dialog are not handled here, and the method always returns
        // false.
        return false;
    }

    @Override
    public final void onEnterInputPinDialog(int requestCode, String pin) {
        // If no parental PIN is stored, every entered PIN is rejected.
        String parentalRatingPin = PreferencesHelper.getParentalRatingPin(getContext());
        if (parentalRatingPin == null || !parentalRatingPin.equals(pin)) {
            // On a wrong PIN, the PIN dialog is told to show its wrong-password state, and both
            // dialogs stay open.
            InputPinDialog inputPinDialog = (InputPinDialog) this.getFragmentManager().findFragmentByTag("input_pin_buy_rent_dialog");
            if (inputPinDialog != null) {
                inputPinDialog.onWrongPassword();
                return;
            }
            return;
        }
        // On a correct PIN, the PIN dialog is closed first, then the listener gets confirmed=true
        // with the video and mode, and then this dialog dismisses itself, ignoring any exception.
        InputPinDialog pinDialog = (InputPinDialog) this.getFragmentManager().findFragmentByTag("input_pin_buy_rent_dialog");
        if (pinDialog != null) {
            pinDialog.closeDialog();
        }
        if (this.listener != null) {
            this.listener.onFinishBuyRentDialog(true, this.video, this.buyMode);
        }
        try {
            dismiss();
        } catch (Exception unused) {
        }
    }
}
