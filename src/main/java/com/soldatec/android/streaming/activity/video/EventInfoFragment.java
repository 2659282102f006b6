/*
 * Builds the detail panel for one live channel and its event: logo, number and name, event title,
 * day and time span, duration, parental rating, short and extended descriptions, and buttons for
 * favorite, block, watch, schedule and record. onCreateView looks the channel up from the
 * "unique_id" argument and removes the fragment when nothing is found. Otherwise it fills the
 * views from epgEvent or, if that is null, from epgEvents. Button handlers in
 * EventInfoClickListener and EventInfoFocusListener work directly on this fragment's public
 * fields, and description requests report back through the two OnUiThread setters. Changing the
 * blocked state requires the parental PIN entered in InputPinDialog.
 */
package com.soldatec.android.streaming.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEventDetails;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.LocalServiceConfiguration;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.dialog.InputPinDialog;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class EventInfoFragment extends Fragment implements InputPinDialog.InputPinDialogListener {

    public View eventInfoView;
    public ImageView ivLogo;
    public TextView tvServiceName;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvParentalRating;
    public TextView tvDurationText;
    public TextView tvDuration;
    public TextView tvShortDescription;
    public ScrollView svExtendedDescription;
    public TextView tvExtendedDescription;
    public TextView eventNotAvailableLabel;
    public ImageButton favorite;
    public ImageButton block;
    public Button watchEvent;
    public Button schedule;
    public Button record;

    public TextView addToFavoritesHint;
    public TextView removeFromFavoritesHint;
    public TextView blockHint;
    public TextView unblockHint;

    public FrameLayout adsLayout;
    public TextView tvChannel;
    /**
     * Holds the last toast so showToast can cancel it before showing the next one, instead of
     * letting toasts from repeated taps queue up.
     */
    public Toast toastMessage;
    public boolean isMobile;
    /**
     * Set to null in onCreateView when EPG images are disabled; every later use checks for null
     * first.
     */
    public ImageView currentEventImage = null;

    /**
     * Filled only for an event that has already ended and whose catchup is found in the channel's
     * CatchupGroup. It decides whether the watch button reads as watch-event or tune-channel.
     */
    public Catchup catchup = null;

    /**
     * Resolved from the "unique_id" argument. updateFavoriteLogo, updateLockLogo and the listeners
     * dereference it without a null check, so they rely on onCreateView having found a channel.
     */
    public ILiveVideo streamOrService = null;
    /**
     * The description callbacks compare their own event against these fields to decide whether a
     * reply is stale. epgEvent comes from the channel in onCreateView, and epgEvents is used there
     * only when epgEvent is null.
     */
    public volatile EpgEvent epgEvent;
    public volatile EpgEvents epgEvents;
    /**
     * EpgEventDetails built from epgEvents for its description loads and kept on the fragment.
     */
    public EpgEventDetails localDetails;
    public EventInfoFragmentCallback callback = null;
    /**
     * Defaults to false; unless it is set to true before onCreateView runs, the watch, schedule
     * and record buttons are all hidden.
     */
    public boolean showTuneButton;

    /**
     * One key listener instance shared by the root view and the block and favorite buttons.
     */
    public final PinDialogKeyListener keyListener = new PinDialogKeyListener(this, 8);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Mobile and non-mobile devices use different layouts; isMobile also decides whether focus
        // order is set through updateDownId or by requesting focus directly.
        isMobile = MainApplication.isMobile(context);
        if (isMobile) {
            eventInfoView = inflater.inflate(R.layout.event_info_fragment_mobile, container, false);
        } else {
            eventInfoView = inflater.inflate(R.layout.event_info_fragment, container, false);
        }
        if (eventInfoView == null) {
            throw new AssertionError("event_info_fragment not found");
        }
        ivLogo = eventInfoView.findViewById(R.id.serviceLogo);
        tvServiceName = eventInfoView.findViewById(R.id.tvServiceName);
        tvTitle = eventInfoView.findViewById(R.id.tvTitle);
        tvTime = eventInfoView.findViewById(R.id.tvTime);
        tvParentalRating = eventInfoView.findViewById(R.id.tvParentalRating);
        tvDurationText = eventInfoView.findViewById(R.id.tvDurationText);
        tvDuration = eventInfoView.findViewById(R.id.tvDuration);
        tvShortDescription = eventInfoView.findViewById(R.id.tvShortDescription);
        svExtendedDescription = eventInfoView.findViewById(R.id.svExtendedDescription);
        tvExtendedDescription = eventInfoView.findViewById(R.id.tvExtendedDescription);
        eventNotAvailableLabel = eventInfoView.findViewById(R.id.eventNotAvailableLabel);
        adsLayout = eventInfoView.findViewById(R.id.adLayoutInfo);
        currentEventImage = eventInfoView.findViewById(R.id.currentEventImage);
        favorite = eventInfoView.findViewById(R.id.favorite);
        block = eventInfoView.findViewById(R.id.block);
        watchEvent = eventInfoView.findViewById(R.id.watchEvent);
        schedule = eventInfoView.findViewById(R.id.schedule);
        record = eventInfoView.findViewById(R.id.record);
        blockHint = eventInfoView.findViewById(R.id.blockHint);
        unblockHint = eventInfoView.findViewById(R.id.unblockHint);
        addToFavoritesHint = eventInfoView.findViewById(R.id.addToFavoritesHint);
        removeFromFavoritesHint = eventInfoView.findViewById(R.id.removeFromFavoritesHint);
        // Both channel-number labels start hidden, and the one picked by
        // showTvChannelNumberAtStart is made visible, so only one of the two positions ever shows
        // the number.
        TextView tvChannelStart = eventInfoView.findViewById(R.id.tvChannelStart);
        TextView tvChannelEnd = eventInfoView.findViewById(R.id.tvChannelEnd);

        tvChannelStart.setVisibility(View.GONE);
        tvChannelEnd.setVisibility(View.GONE);

        adsLayout.setVisibility(View.GONE);
        List<Integer> buttonIds = new ArrayList<>();
        buttonIds.add(1003);
        tvExtendedDescription.setMovementMethod(new ScrollingMovementMethod());
        tvChannel = ClientConfigSettings.getInstance().showTvChannelNumberAtStart ?
                tvChannelStart : tvChannelEnd;
        tvChannel.setVisibility(View.VISIBLE);

        if (ClientConfigSettings.getInstance().roundedServices) {
            View cardView = eventInfoView.findViewById(R.id.cardView);
            if (cardView instanceof CardView) {
                ((CardView) cardView).setRadius(Utils.dpToPx(context, 5));
            }
        }

        if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
            int padding = Utils.dpToPx(context, 5);
            ivLogo.setPadding(padding, padding, padding, padding);
        }
        ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Setting the field to null after hiding the view is what the later null checks rely on to
        // skip image loading entirely.
        if (!ClientConfigSettings.getInstance().epgImages) {
            currentEventImage.setVisibility(View.GONE);
            currentEventImage = null;
        }

        // get arguments
        Bundle args = getArguments();
        // -1 stands for a missing argument or a missing bundle, and it skips the channel lookup.
        long uniqueId = args != null ? args.getLong("unique_id", -1) : -1;

        if (uniqueId != -1 ) {
            // get service
            ILiveVideo webViewStream = DataStore.getInst().getStreamOrService(uniqueId);
            if (webViewStream != null) {
                streamOrService = webViewStream;
                // A null result leaves epgEvent null, and the panel then falls back to epgEvents
                // or to the empty layout.
                epgEvent = streamOrService.getEvent(getActivity(), false);
            }
        }

        LogHelper.d("EventInfoFragment.onCreateView", "streamOrService=" + streamOrService + ", streamOrService=" + streamOrService);
        FragmentManager fragmentManager = getFragmentManager();
        // With no channel, the fragment removes itself and returns no view; the rest of the method
        // needs streamOrService for the logo, name and lock state.
        if (streamOrService == null && fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commit();
            return null;
        }
        eventInfoView.setOnKeyListener(keyListener);
        block.setOnKeyListener(keyListener);
        // The extended description scrolls through its movement method but takes no focus, so
        // D-pad navigation moves only between the buttons.
        tvExtendedDescription.setFocusable(false);
        tvExtendedDescription.setFocusableInTouchMode(false);
        // click listeners
        favorite.setOnKeyListener(keyListener);
        // The numbers select the behavior inside the listener: 0 favorite, 1 block, 2 schedule, 3
        // record. The focus listeners use 0 for the favorite hints and 1 for the block hints.
        favorite.setOnClickListener(new EventInfoClickListener(this, 0));
        favorite.setOnFocusChangeListener(new EventInfoFocusListener(this, 0));

        block.setOnClickListener(new EventInfoClickListener(this, 1));
        block.setOnFocusChangeListener(new EventInfoFocusListener(this, 1));

        watchEvent.setOnClickListener(new CellClickListener(this,8, context));
        schedule.setOnClickListener(new EventInfoClickListener(this, 2));
        record.setOnClickListener(new EventInfoClickListener(this, 3));

        EpgEventDetailsCallback epgEventDetailsCallback;
        EpgEventsDetailsCallback epgEventDetailsCallback2;

            Context localContext = getContext();
            eventNotAvailableLabel.setVisibility(View.GONE);
            watchEvent.setVisibility(View.VISIBLE);


                // Record is hidden when recording is disabled, when the event has no catchup (-1),
                // or when it has a positive catchupId but the catchup minutes limit is zero or
                // less. For example, catchupId 12 with a limit of 0 hides it, while catchupId 0
                // keeps it visible because neither catchup test matches.
                if (epgEvent != null && streamOrService != null) {
                    // hide recording when it is disabled, the event has no catchup or catchup recording is not enabled
                    int catchupId = epgEvent.catchupId;
                    String streamUrl = streamOrService.getUrl();
                    if (!ClientConfigSettings.getInstance().epgRecord || catchupId == -1 ||
                            (catchupId > 0 && DataStore.getInst().catchupRecordingMinutesLimit <= 0)) {
                        record.setVisibility(View.GONE);
                    }
                    // Milliseconds until the event starts; once the start has passed the value is
                    // negative and scheduling is no longer offered.
                    long startLong = epgEvent.getStartCalendar().getTimeInMillis() - System.currentTimeMillis();
                    if (!ClientConfigSettings.getInstance().epgSchedule || startLong < 0) {
                        schedule.setVisibility(View.GONE);
                    }
                } else {
                    record.setVisibility(View.GONE);
                    schedule.setVisibility(View.GONE);
                }

            // show tv channel
            String sChannel = null;
            // Only Service and Stream carry a channel number; for any other kind of channel the
            // label is hidden.
            if (streamOrService instanceof Service) {
                sChannel = Integer.toString(((Service) streamOrService).getLcn());
            }
            if (streamOrService instanceof Stream) {
                sChannel = Integer.toString(((Stream) streamOrService).lcn);
            }
            if (sChannel != null) {
                tvChannel.setText(sChannel);
            } else {
                tvChannel.setVisibility(View.GONE);
            }

            // Defaults used when neither epgEvent nor epgEvents is set: no title, which is
            // replaced by a no-information text later, and an empty rating, duration and time.
            String title = null, parental = "", duration = "", time = "";
            if (epgEvent != null) {
                tvDurationText.setVisibility(View.VISIBLE);
                EpgEventDetails epgEventDetails = epgEvent.getDetails();
                title = epgEventDetails.title;
                updateRecordTextButton(epgEvent.isRecorded);
                updateScheduledButton(epgEvent.isScheduled);
                if (currentEventImage != null) {
                    currentEventImage.setImageBitmap(null);
                    Utils.loadImageIntoImageView(getActivity(), currentEventImage, epgEvent.imageUrl, null, 0, 2);
                }

                // get data
                boolean loadDetailsFromServer = true;
                ClientConfig clientConfig = DataStore.getInst().clientConfig;
                // When the CDN path is allowed and the details already carry both descriptions,
                // they are shown directly. If either one is null, both are requested from the
                // server instead.
                if (clientConfig != null && clientConfig.canLoadEpgFromCdn()) {
                    String shortDesc = epgEventDetails.shortDesc;
                    String longDesc = epgEventDetails.longDesc;
                    if (shortDesc != null && longDesc != null) {
                        if (tvShortDescription != null) {
                            tvShortDescription.setText(shortDesc);
                        }
                        tvExtendedDescription.setText(longDesc);
                        loadDetailsFromServer = false;
                    }
                }

                if (loadDetailsFromServer) {
                    // Two separate requests are made, one per description, each with its own
                    // callback instance (0 short, 1 extended), so each reply lands in its own
                    // view.
                    epgEventDetailsCallback = new EpgEventDetailsCallback(this, getActivity(), epgEvent, 0);
                    epgEventDetails.loadData(epgEventDetailsCallback, "shortDesc");
                    epgEventDetails.loadData(new EpgEventDetailsCallback(this, getActivity(), epgEvent, 1), "extendedDesc");
                }

                // the event has already ended: look up its catchup
                long nowMs = System.currentTimeMillis();
                // An ended event with a positive catchupId looks up its catchup in the channel's
                // CatchupGroup, which is found by the channel's EPG stream id.
                if (epgEvent.getEndCalendar().getTimeInMillis() < nowMs) {
                    if (epgEvent.catchupId > 0) {
                        CatchupGroup catchupGroup = streamOrService != null
                                ? DataStore.getInst().getCatchupGroup(streamOrService.getEpgStreamId())
                                : null;
                        if (catchupGroup != null) {
                            this.catchup = catchupGroup.getCatchup(epgEvent.catchupId);
                        }
                    }

                    // a catchup can be watched, otherwise only the channel can be tuned
                    if (this.catchup != null) {
                            // A found catchup makes the button play the recording; otherwise it
                            // only tunes the channel. The not-available label appears when a
                            // catchup was expected but not found.
                            watchEvent.setText(R.string.serviceInfoFragment_textView_watchEvent);
                        }
                     else {
                        if (epgEvent.catchupId > 0) {
                            eventNotAvailableLabel.setVisibility(View.VISIBLE);
                        }
                            watchEvent.setText(R.string.serviceInfoFragment_textView_tuneChannel);
                    }

                } else {
                        // An event that is still running or lies in the future can only be tuned
                        // to.
                        watchEvent.setText(R.string.serviceInfoFragment_textView_tuneChannel);
                }
                // Whole minutes by integer division, followed by the localized unit: 2,700,000 ms
                // gives 45 and then the unit string.
                duration = (epgEvent.getDuration() / (60 * 1000)) + " " + getResources().getString(R.string.info_EpgEventInfoFragment_min);
                time = "";

                // getContext() can be null when the fragment is not attached, and in that case the
                // time stays empty.
                if (localContext != null) {
                    time += Utils.getDayFormatted(localContext, epgEvent.getStartCalendar()) + " " + epgEvent.getTimeSpan();
                }
            } else if (epgEvents != null) {
                // In the EpgEvents branch, a parental rating of 16 shows as "16+", while 0 or less
                // shows nothing, and scheduling is never offered.
                tvDurationText.setVisibility(View.VISIBLE);
                title = epgEvents.mTitle;
                if (epgEvents.mParentalRating > 0) {
                    parental += epgEvents.mParentalRating + "+";
                }
                updateRecordTextButton(epgEvents.mRecorded);

                schedule.setVisibility(View.GONE);

                if (currentEventImage != null) {
                    currentEventImage.setImageBitmap(null);
                    Utils.loadImageIntoImageView(getActivity(), currentEventImage, epgEvents.mImgUrl, null, 0, 2);
                }

                // get data
                localDetails = new EpgEventDetails(epgEvents);
                epgEventDetailsCallback2 = new EpgEventsDetailsCallback(this, getActivity(), epgEvents, 0);
                localDetails.loadData(epgEventDetailsCallback2, "shortDesc");
                localDetails.loadData(new EpgEventsDetailsCallback(this, getActivity(), epgEvents,1), "extendedDesc");
                duration = epgEvents.mDurationMin + " " + getResources().getString(R.string.info_EpgEventInfoFragment_min);
                time = "";

                if (localContext != null) {
                    time += Utils.getDayFormatted(localContext, epgEvents.mStart) + " " + epgEvents.getTimeSpan();
                }
            } else {
                // INVISIBLE rather than GONE keeps the layout space, and the descriptions are
                // cleared through the posting setters.
                tvDurationText.setVisibility(View.INVISIBLE);
                watchEvent.setVisibility(View.INVISIBLE);
                setShortDescriptionOnUiThread("");
                setExtendedDescriptionOnUiThread("");
                if (currentEventImage != null) {
                    currentEventImage.setImageBitmap(null);
                }
            }

            boolean isLocked = streamOrService.isBlocked();

            updateFavoriteLogo();
            updateLockLogo();
            if (isMobile) {
                // The down-focus target is set once here and again after showTuneButton may have
                // hidden buttons, so the final target follows the final visibility.
                updateDownId();
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the channel's background color string must be a valid color.
            ivLogo.setBackgroundColor(Color.parseColor(streamOrService.getBackgroundColorString()));
            Utils.loadImageIntoImageView(getActivity(), ivLogo, streamOrService.getImgUrl(),
                    null, R.drawable.default_logo_services, 1);
            tvServiceName.setText(streamOrService.getName());
            if (title != null) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText(R.string.epgEventDetails_noInformation);
            }
            tvParentalRating.setText(parental);
            tvDuration.setText(duration);
            tvTime.setText(time);

            // updateFavoriteLogo and updateLockLogo just made one hint of each pair visible. All
            // hints are hidden here so they appear only while a button has focus, through
            // EventInfoFocusListener.
            addToFavoritesHint.setVisibility(View.GONE);
            removeFromFavoritesHint.setVisibility(View.GONE);
            blockHint.setVisibility(View.GONE);
            unblockHint.setVisibility(View.GONE);

            // hide the action buttons unless tuning is allowed
            if (!showTuneButton) {
                watchEvent.setVisibility(View.GONE);
                schedule.setVisibility(View.GONE);
                record.setVisibility(View.GONE);
            }

            if (isMobile) {
                updateDownId();
            } else {
                // Non-mobile layouts give initial focus to the watch button, or to block when
                // watch is not shown.
                if (watchEvent.getVisibility() == View.VISIBLE) {
                    watchEvent.requestFocus();
                } else {
                    block.requestFocus();
                }
            }

        return eventInfoView;
    }

    @Override
    public void onEnterInputPinDialog(int code, String value) {
        // The entered value is compared with the stored parental PIN. When no PIN is stored
        // nothing matches, and the dialog is told the password is wrong.
        String pin = PreferencesHelper.getParentalRatingPin(eventInfoView.getContext());
        if (pin != null && pin.equals(value)) {
            // Looked up by the same tag the block button used when it showed the dialog.
            InputPinDialog dialog = (InputPinDialog) getFragmentManager().findFragmentByTag("input_pin_dialog");
            if (dialog != null) {
                dialog.closeDialog();
            }
            FragmentActivity activity;
            // toggle the blocked state in the local service configuration
            if (streamOrService instanceof Service) {
                Service service = (Service)streamOrService;
                activity = getActivity();
                // The new state is the inverse of the current one and is computed before the local
                // configuration exists. The configuration is created on first use with the
                // channel's unique id and then handed to DataStore.
                boolean blocked = !service.isBlocked();
                if (service.localServiceConfiguration == null) {
                    service.localServiceConfiguration = new LocalServiceConfiguration(service.getUniqueId());
                }
                service.localServiceConfiguration.blocked = blocked;
                DataStore.getInst().onLocalServiceConfigurationRefreshed(activity, service.localServiceConfiguration);
            } else if (streamOrService instanceof Stream) {
                Stream stream = (Stream)streamOrService;
                activity = getActivity();
                boolean blocked = !stream.isBlocked();
                if (stream.localServiceConfiguration == null) {
                    stream.localServiceConfiguration = new LocalServiceConfiguration(stream.getUniqueId());
                }
                stream.localServiceConfiguration.blocked = blocked;
                DataStore.getInst().onLocalServiceConfigurationRefreshed(activity, stream.localServiceConfiguration);
            }
            // Refreshes the lock icon and hint after the change; a channel that is neither a
            // Service nor a Stream is left as it was.
            updateLockLogo();
        } else {
            InputPinDialog dialog = (InputPinDialog) getFragmentManager().findFragmentByTag("input_pin_dialog");
            if (dialog != null) {
                dialog.onWrongPassword();
            }
        }
    }

    @Override
    public boolean onKeyPressedInputPinDialog(KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posting to the fragment's view runs the update on the UI thread, so request callbacks may
     * call this from any thread. When the view is gone, the text is dropped.
     */
    public void setExtendedDescriptionOnUiThread(final String data) {
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    tvExtendedDescription.setText(data);
                }
            });
        }
    }

    public void setShortDescriptionOnUiThread(final String data) {
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Marking the TextView as selected lets a marquee-ellipsized line scroll.
                    tvShortDescription.setText(data);
                    tvShortDescription.setSelected(true);
                }
            });
        }
    }

    /**
     * Replaces any toast this fragment is showing instead of queuing a second one.
     */
    public void showToast(Context context, String text) {
        if (toastMessage != null) {
            toastMessage.cancel();
        }
        toastMessage = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toastMessage.show();
    }

    /**
     * Switches the label between delete-record and record; the click handler decides separately
     * from epgEvent.isRecorded.
     */
    public void updateRecordTextButton(boolean recorded) {
        if (recorded) {
            record.setText(R.string.box_controller_button_deleteRecord);
        } else {
            record.setText(R.string.box_controller_button_record);
        }
    }

    public void updateScheduledButton(boolean scheduled) {
        if (scheduled) {
            schedule.setText(R.string.epg_event_info_fragment_textView_deleteSchedule);
        } else {
            schedule.setText(R.string.epg_event_info_fragment_textView_schedule);
        }
    }

    /**
     * Sets the star icon and also makes the matching hint visible, which onCreateView hides again
     * after calling this.
     */
    public void updateFavoriteLogo() {
        if (streamOrService.isFavorite()) {
            favorite.setImageResource(R.drawable.baseline_star_white_24);
            removeFromFavoritesHint.setVisibility(View.VISIBLE);
            addToFavoritesHint.setVisibility(View.GONE);
        } else {
            favorite.setImageResource(R.drawable.baseline_star_border_white_24);
            removeFromFavoritesHint.setVisibility(View.GONE);
            addToFavoritesHint.setVisibility(View.VISIBLE);
        }
    }

    public void updateLockLogo() {
        if (streamOrService.isBlocked()) {
            block.setImageResource(R.drawable.baseline_lock_white_24);
            unblockHint.setVisibility(View.VISIBLE);
            blockHint.setVisibility(View.GONE);
        } else {
            block.setImageResource(R.drawable.baseline_lock_open_white_24);
            unblockHint.setVisibility(View.GONE);
            blockHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the first visible button, in the order watch, schedule, record, as the down-focus
     * target for block and favorite. With none visible, the previous targets stay.
     */
    public void updateDownId() {

        int downId = -1;
        if (watchEvent.getVisibility() == View.VISIBLE) {
            downId = R.id.watchEvent;
        } else if (schedule.getVisibility() == View.VISIBLE) {
            downId = R.id.schedule;
        } else if (record.getVisibility() == View.VISIBLE) {
            downId = R.id.record;
        }
        if (downId != -1) {
            block.setNextFocusDownId(downId);
            favorite.setNextFocusDownId(downId);
        }
    }


    /***** CALLBACK INTERFACE ********************************************************************/

    public interface EventInfoFragmentCallback {
        void onTuneChannel();
    }
}
