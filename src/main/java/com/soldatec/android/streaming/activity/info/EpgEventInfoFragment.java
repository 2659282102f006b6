/*
 * Shows the details of one programme-guide event together with its channel, choosing a layout for
 * mobile (portrait or landscape), leanback TV or other devices. onCreateView inflates that layout,
 * looks up the widgets, hides the search, record and schedule controls that the client settings
 * turn off, and registers listeners for guide, product and stream refreshes. Each listener reads
 * the current event and channel fields, re-fetches fresh data on the UI thread and hands it back
 * to setEpgEvent. setEpgEvent repaints every view and, when the descriptions are not already at
 * hand, requests them asynchronously. onDestroyView removes the listeners, and setEpgEvent needs
 * onCreateView to have run because it writes some views without null checks.
 */
package com.soldatec.android.streaming.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEventDetails;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class EpgEventInfoFragment extends AbstractFragment {
    /**
     * Widget fields are filled in onCreateView; widgets missing from the chosen layout stay null,
     * which is why most uses below are null-checked.
     */
    public ImageView ivLogo = null;
    public ImageView currentEventImage = null;
    public TextView tvShortDescription = null;
    public TextView tvDuration = null;
    public TextView tvDurationText = null;
    /**
     * The refresh listeners may run off the UI thread, since they post their work with
     * runOnUiThread, so this field is volatile and copied into a local before use.
     */
    public volatile EpgEvent epgEvent;
    public volatile int eventId = -1;
    /**
     * Channel shown beside the event; setEpgEvent compares it by identity to decide whether
     * anything needs repainting.
     */
    public ILiveVideo streamOrService;
    public TextView tvServiceName = null;
    public TextView tvChannel = null;
    public TextView tvTitle;
    public TextView tvParentalRating;
    public ScrollView svExtendedDescription;
    public TextView tvExtendedDescription;
    public TextView tvTime;
    public ImageView ivSearchButton;
    public TextView tvSearch;
    public ImageView ivRecordButton;
    public TextView tvRecord;
    public ImageView ivEpgScheduleTuneButton;
    public TextView tvEpgScheduleTune;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Context context = inflater.getContext();
        View view;
        // Mobile devices use the landscape variant when the isTablet resource is true, leanback
        // devices get the TV layout, and anything else gets the default layout.
        if (MainApplication.isMobile(context)) {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet); //true in landscape in mobile
            if (isTablet) {
                view = inflater.inflate(R.layout.epg_event_info_fragment_mobile_land, container, false);
            } else {
                view = inflater.inflate(R.layout.epg_event_info_fragment_mobile, container, false);
            }
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            view = inflater.inflate(R.layout.epg_event_info_fragment_android_tv, container, false);
        } else {
            view = inflater.inflate(R.layout.epg_event_info_fragment, container, false);
        }
        ivLogo = (ImageView) view.findViewById(R.id.cellIcon);
        tvShortDescription = (TextView) view.findViewById(R.id.tvShortDescription);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvDurationText = (TextView) view.findViewById(R.id.tvDurationText);
        tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
        TextView tvChannelStart = (TextView) view.findViewById(R.id.tvChannelStart);
        TextView tvChannelEnd = (TextView) view.findViewById(R.id.tvChannelEnd);
        // Both channel-number views start hidden; only the one chosen by
        // showTvChannelNumberAtStart becomes visible and is stored in tvChannel, so setEpgEvent
        // writes the number on that side only.
        tvChannelStart.setVisibility(View.GONE);
        tvChannelEnd.setVisibility(View.GONE);
        if (ClientConfigSettings.getInstance().showTvChannelNumberAtStart) {
            tvChannel = tvChannelStart;
        } else {
            tvChannel = tvChannelEnd;
        }
        tvChannel.setVisibility(View.VISIBLE);

        currentEventImage = (ImageView) view.findViewById(R.id.currentEventImage);
        // With guide images turned off the field is nulled as well as hidden, which makes
        // setEpgEvent skip image loading entirely.
        if (!ClientConfigSettings.getInstance().epgImages) {
            if (currentEventImage != null) {
                currentEventImage.setVisibility(View.GONE);
            }
            currentEventImage = null;
        }
        tvTitle =  (TextView) view.findViewById(R.id.tvTitle);
        tvParentalRating =  (TextView) view.findViewById(R.id.tvParentalRating);
        svExtendedDescription = (ScrollView) view.findViewById(R.id.svExtendedDescription);
        tvExtendedDescription = (TextView) view.findViewById(R.id.tvExtendedDescription);
        tvParentalRating =  (TextView) view.findViewById(R.id.tvParentalRating);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        ivSearchButton = (ImageView) view.findViewById(R.id.ivSearchButton);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        ivRecordButton = (ImageView) view.findViewById(R.id.ivRecordButton);
        tvRecord = (TextView) view.findViewById(R.id.tvRecord);
        ivEpgScheduleTuneButton = (ImageView) view.findViewById(R.id.ivEpgScheduleTuneButton);
        tvEpgScheduleTune = (TextView) view.findViewById(R.id.tvEpgScheduleTune);

        // On leanback devices search is hidden whatever the setting says.
        if (!ClientConfigSettings.getInstance().epgSearch ||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            if (ivSearchButton != null) {
                ivSearchButton.setVisibility(View.GONE);
            }
            if (tvSearch != null) {
                tvSearch.setVisibility(View.GONE);
            }
        }
        if (!ClientConfigSettings.getInstance().epgRecord) {
            if (ivRecordButton != null) {
                ivRecordButton.setVisibility(View.GONE);
            }
            if (tvRecord != null) {
                tvRecord.setVisibility(View.GONE);
            }
        }
        if (!ClientConfigSettings.getInstance().epgSchedule) {
            if (ivEpgScheduleTuneButton != null) {
                ivEpgScheduleTuneButton.setVisibility(View.GONE);
            }
            if (tvEpgScheduleTune != null) {
                tvEpgScheduleTune.setVisibility(View.GONE);
            }
        }


        // Lets the extended description scroll inside its own text view.
        tvExtendedDescription.setMovementMethod(new ScrollingMovementMethod());
        svExtendedDescription.getLayoutParams();


        // After a guide refresh the held EpgEvent object is stale, so the event is looked up again
        // by id in the reloaded stream. A different object passes setEpgEvent's identity check and
        // the views repaint; if the lookup yields null, setEpgEvent clears the event part.
        NotificationCenter.addListenerWithData(NotificationType.EpgRefreshed, EpgRefreshedData.class, this, r -> {
            final Activity activity = getActivity();
            if (activity != null) {
                // The fields are captured before posting so the runnable works on one consistent
                // event and channel pair, even if setEpgEvent changes them in the meantime.
                final EpgEvent epgEvent = this.epgEvent;
                final ILiveVideo streamOrService = this.streamOrService;
                if (epgEvent != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // look the event up again in the refreshed EPG stream
                            EpgStream epgStream = DataStore.getInst().getEpgStream(getActivity(), epgEvent.epgStream.epgStreamId);
                            if (epgStream != null) {
                                setEpgEvent((EpgEvent) epgStream.eventIdMap.get(epgEvent.eventId), streamOrService);
                            }
                        }
                    });
                }
            }
        }, false);
        // On a product refresh the channel is fetched again by its unique id and the current event
        // is kept; nothing happens if either field is null or the channel can no longer be found.
        NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, sender -> {
            System.currentTimeMillis();
            final Activity activity = getActivity();
            if (activity != null) {
                final EpgEvent epgEvent = this.epgEvent;
                final ILiveVideo streamOrService = this.streamOrService;
                if (epgEvent != null &&  streamOrService != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A channel object different from the held one fails setEpgEvent's
                            // identity check, so the header repaints with the refreshed data.
                            ILiveVideo updatedStreamOrService = DataStore.getInst().getStreamOrService(streamOrService.getUniqueId());
                            if (updatedStreamOrService != null) {
                                setEpgEvent(epgEvent, updatedStreamOrService);
                            }
                        }
                    });
                }
            }
        }, false);
        // Stream refreshes are handled exactly like product refreshes.
        NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, sender -> {
            final Activity activity = getActivity();
            if (activity != null) {
                final EpgEvent epgEvent = this.epgEvent;
                final ILiveVideo streamOrService = this.streamOrService;
                if (epgEvent != null &&  streamOrService != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ILiveVideo updatedStreamOrService = DataStore.getInst().getStreamOrService(streamOrService.getUniqueId());
                            if (updatedStreamOrService != null) {
                                setEpgEvent(epgEvent, updatedStreamOrService);
                            }
                        }
                    });
                }
            }
        }, false);

        // On non-mobile layouts, every layout change of the description text copies its current
        // height into the scroll view's layout params.
        if (! MainApplication.isMobile(context)) {
            View layout = tvExtendedDescription;
            ScrollView sv = svExtendedDescription;
                layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                     @Override
                                                     public void onLayoutChange(View v, int left, int top,
                                                                                int right, int bottom, int oldLeft, int oldTop,
                                                                                int oldRight, int oldBottom) {
                                                         ViewGroup.LayoutParams currentLp = sv.getLayoutParams();
                                                         currentLp.height = layout.getHeight();
                                                     }
                                                 }
                );
        }
            return view;
    }




    @Override
    public void onDestroyView() {
        // Unregisters this fragment from every notification type, covering the three registrations
        // made in onCreateView, so later refreshes no longer touch destroyed views.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    /**
     * Fills the logo, channel name and number, title, rating, duration and time, and either shows
     * the descriptions held in the event details or requests them. A null event clears the event
     * part but still updates the channel part. Identity is compared, not equals, so passing a new
     * but equal object still repaints.
     */
    public void setEpgEvent(EpgEvent epgEvent, ILiveVideo streamOrService) {
        // avoid unnecessary refresh of this view when nothing changed
        if (this.epgEvent == epgEvent && this.streamOrService == streamOrService) {
            return;
        }
        this.epgEvent = epgEvent;
        this.streamOrService = streamOrService;

        final String durationText;
        final String time;
        final String title;
        final String parentalRating;
        if (epgEvent != null) {
            if (tvDurationText != null) {
                tvDurationText.setVisibility(View.VISIBLE);
            }
            EpgEventDetails details = epgEvent.getDetails();
            if (currentEventImage != null) {
                // The bitmap is cleared first so the previous event's image does not stay visible
                // while the new one loads.
                currentEventImage.setImageBitmap(null);
                Utils.loadImageIntoImageView(getActivity(), currentEventImage, epgEvent.imageUrl, null, 0, 2);
            }
            title = details.title;
            // A rating above zero is shown with a plus sign, e.g. 12 becomes "12+"; zero or a
            // negative rating shows nothing.
            if (epgEvent.parentalRating > 0) {
                parentalRating = epgEvent.parentalRating + "+";
            } else {
                parentalRating = "";
            }

            ClientConfig clientConfig = DataStore.getInst().clientConfig;
            String shortDesc = details.shortDesc;
            String longDesc = details.longDesc;
            // Stored descriptions are shown directly only when the client config allows loading
            // the guide from the CDN and both texts are non-null. Otherwise both views are emptied
            // and filled by two separate requests.
            if (clientConfig != null && clientConfig.canLoadEpgFromCdn() && shortDesc != null && longDesc != null) {
                if (tvShortDescription != null) {
                    tvShortDescription.setText(shortDesc);
                }
                tvExtendedDescription.setText(longDesc);
            } else {
                if (tvShortDescription != null) {
                    tvShortDescription.setText(null);
                }
                tvExtendedDescription.setText(null);
                // Each request reports itself canceled once the fragment holds a different event,
                // so a reply for an old event can be ignored. This check uses equals, unlike the
                // identity check at the top.
                UiThreadCasFunctionCaller logic = new UiThreadCasFunctionCaller(getActivity()) {
                    @Override
                    public boolean isRequestCanceled() {
                        return !epgEvent.equals(EpgEventInfoFragment.this.epgEvent);
                    }

                    @Override
                    public void onRequestFinished(final String data) {
                        // Results, loading text, error text and timeout text all go through
                        // setShortDescriptionOnUiThread, so these callbacks may run on any thread.
                        setShortDescriptionOnUiThread(data);
                    }

                    @Override
                    public void onShowLoadingInformation() {
                        setShortDescriptionOnUiThread(EpgEventInfoFragment.this.getResources().getString(R.string.info_EpgEventInfoFragment_loading));
                    }

                    @Override
                    public void onRequestFailure(CasError casError) {
                        setShortDescriptionOnUiThread(EpgEventInfoFragment.this.getResources().getString(R.string.info_EpgEventInfoFragment_error));
                    }

                    @Override
                    public void onRequestTimeout() {
                        setShortDescriptionOnUiThread(EpgEventInfoFragment.this.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut));
                    }
                };

                // The short-description request is made only when the layout has that view; the
                // extended-description request is always made.
                if (tvShortDescription != null) {
                    details.loadData(logic, "shortDesc");
                }
                logic = new UiThreadCasFunctionCaller(getActivity()) {
                    @Override
                    public boolean isRequestCanceled() {
                        return !epgEvent.equals(EpgEventInfoFragment.this.epgEvent);
                    }

                    @Override
                    public void onRequestFinished(final String data) {
                        // The text is posted to the root view so it is set on the UI thread; once
                        // the view is destroyed, getView returns null and the result is dropped.
                        View mainView = getView();
                        if (mainView != null) {
                            mainView.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvExtendedDescription.setText(data);
                                }
                            });
                        }
                    }

                    // No loading text is shown for the extended description; it stays empty until
                    // data or an error message arrives.
                    @Override
                    public void onShowLoadingInformation() {
                    }

                    @Override
                    public void onRequestFailure(CasError casError) {
                        String message = EpgEventInfoFragment.this.getResources().getString(R.string.info_EpgEventInfoFragment_error);
                        View mainView = getView();
                        if (mainView != null) {
                            mainView.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvExtendedDescription.setText(message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestTimeout() {
                        String message = EpgEventInfoFragment.this.getResources().getString(R.string.info_EpgEventInfoFragment_timeOut);
                        View mainView = getView();
                        if (mainView != null) {
                            mainView.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvExtendedDescription.setText(message);
                                }
                            });
                        }
                    }
                };

                details.loadData(logic, "extendedDesc");

            }

            // Duration is taken as milliseconds and truncated to whole minutes, e.g. 5,430,000 /
            // 60000 gives 90.5, shown as "90 min".
            long durationInMins = epgEvent.getDuration() / 60000;
            durationText = (durationInMins) + " " + getResources().getString(R.string.info_EpgEventInfoFragment_min);

            // Without a context, such as after the fragment is detached, the time line is left
            // blank instead of formatted.
            Context c = getContext();
            if (c != null) {
                time = Utils.getDayFormatted(c, epgEvent.getStartCalendar()) + " " + epgEvent.getTimeSpan();
            } else {
                time = "";
            }
        } else {

            // INVISIBLE rather than GONE keeps the label's space in the layout.
            if (tvDurationText != null) {
                tvDurationText.setVisibility(View.INVISIBLE);
                setShortDescriptionOnUiThread(null);
            }
            if (currentEventImage != null) {
                currentEventImage.setImageBitmap(null);
            }
            durationText = "";
            time = "";
            title = null;
            parentalRating = "";
            if (tvShortDescription != null) {
                tvShortDescription.setText(null);
            }
            tvExtendedDescription.setText(null);


        }

        // When streamOrService is null the channel views are not touched and keep their previous
        // contents.
        if (streamOrService != null) {
            if (ivLogo != null) {
                Utils.loadImageIntoImageView(getActivity(), ivLogo, streamOrService.getImgUrl(), null, R.drawable.default_logo_services, 1);
            }
            if (tvServiceName != null) {
                tvServiceName.setText(streamOrService.getName());
            }
            if (tvChannel != null) {
                int lcn = streamOrService.getLcn();
                // The logical channel number is shown as plain digits, e.g. 7 becomes "7".
                String channelText = Integer.toString(lcn);
                tvChannel.setText(channelText);
            }
        }
        if (title != null) {
            tvTitle.setText(title);
        } else {
            // A null title, including the no-event case, shows the no-information string.
            tvTitle.setText(R.string.epgEventDetails_noInformation);
        }
        tvParentalRating.setText(parentalRating);

        if (tvDurationText != null) {
            tvDuration.setText(durationText);
        }
        tvTime.setText(time);

    }

    /**
     * Posts the text to the short-description view, so it can be called from any thread; it does
     * nothing when the layout has no such view, and null clears the text.
     */
    public void setShortDescriptionOnUiThread(final String data) {
        View shortDescriptionView = tvShortDescription;
        if (shortDescriptionView != null) {
            shortDescriptionView.post(new Runnable() {
                @Override
                public void run() {
                    tvShortDescription.setText(data);
                }
            });
        }
    }


}
