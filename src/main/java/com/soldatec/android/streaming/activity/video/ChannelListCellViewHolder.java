/*
 * A channel-list row that shows the current EPG event and an image, and refreshes itself when that
 * event ends. The adapter sets streamOrService and calls updateEvent on each bind. updateEvent
 * either posts updateEventRunnable on the shared static handler to run 30 seconds after the
 * event's end, or, when there is no current event, registers this holder for EpgRefreshed
 * notifications. The constructor picks the logo layout by device type and wires the focus, click
 * and key listeners. finalize unregisters the holder from all notification types.
 */
package com.soldatec.android.streaming.activity.video;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.android.streaming.activity.actions.SearchViewFocusListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.tuner.obroro.TunerUMCallback;

import java.util.Calendar;

public final class ChannelListCellViewHolder extends RecyclerView.ViewHolder implements INotificationListener {

    /**
     * The no-argument constructor binds the handler to the looper of the thread that initializes
     * this class. All holders share it, which is why updateEvent removes this holder's runnable
     * before posting again.
     */
    public static final Handler updateImageHandler = new Handler();

    public ILiveVideo streamOrService;
    public int currentServiceList;
    /**
     * Built with id 1, so it takes the default branch of EventUpdateRunnable; because visible is
     * always true, that branch reruns updateEvent.
     */
    public final EventUpdateRunnable updateEventRunnable;
    public final ImageView grayMask;
    public final TextView serviceName;
    public final TextView eventTitle;
    public final ImageView ivLogo;
    public final RecyclerView mRecyclerView;
    public final ChannelListDialog mCallback;

    public final PinDialogKeyListener onKeyListener = new PinDialogKeyListener(this, 6);
    public final boolean visible = true;

    public final Retainer retainer = new Retainer(2);

    @Override
    public final void finalize() throws Throwable {
        // This also drops the EpgRefreshed registration that updateEvent makes when no event is
        // known.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    @Override
    public final Retainer getRetainer() {
        return retainer;
    }

    public final void updateEvent() {
        String title;
        String imageUrl;
        String fallbackImageUrl;
        // streamOrService must already be set; the adapter assigns it before calling this method.
        final EpgEvent currentEvent = streamOrService.getCurrentEvent(itemView.getContext());
        final boolean mobile = MainApplication.isMobile(itemView.getContext());
        if (currentEvent != null) {
            title = currentEvent.getDetails().title;
            // The event's own image is used only for service layouts 2 and 4. For any other
            // layout, imageUrl stays null and the channel logo is used below.
            if (ClientConfigSettings.getInstance().getServiceLayout(mobile) == 2 || ClientConfigSettings.getInstance().getServiceLayout(mobile) == 4) {
                imageUrl = currentEvent.imageUrl;
            } else {
                imageUrl = null;
            }
            fallbackImageUrl = streamOrService.getImgUrl();
            // refresh 30 seconds after the current event has ended
            Calendar endCalendar = currentEvent.getEndCalendar();
            endCalendar.add(13, 30);
            Calendar instance = Calendar.getInstance();
            // Delay until 30 seconds past the event's end. For example, an event ending at
            // 20:00:00 checked at 19:59:00 gives 90000 ms. If the event ended 30 seconds or more
            // ago, the delay is zero or negative and no refresh is posted.
            long timeInMillis = endCalendar.getTimeInMillis() - instance.getTimeInMillis();
            if (timeInMillis > 0) {
                streamOrService.getName();
                // Removing before posting keeps at most one refresh pending for this holder when
                // it is rebound.
                updateImageHandler.removeCallbacks(updateEventRunnable);
                updateImageHandler.postDelayed(updateEventRunnable, timeInMillis);
            }
        } else {
            // With no current event, the holder waits for an EPG refresh instead of a timer. The
            // title falls back to the no-info string and the image to the channel logo.
            NotificationCenter.addListenerWithData(NotificationType.EpgRefreshed, EpgRefreshedData.class, this, new TunerUMCallback(this, 10), false);
            imageUrl = null;
            title = null;
            fallbackImageUrl = null;
        }
        if (title != null) {
            eventTitle.setText(title);
        } else {
            eventTitle.setText(R.string.serviceInfoFragment_noInfo);
        }
        // A non-empty event image clears the background color the adapter set, and the channel
        // logo becomes its fallback. With a null or empty event image, the channel logo is loaded
        // with no fallback. For example, layout 2 with an event image gives event image plus logo
        // fallback, while layout 1 gives logo only.
        if (imageUrl != null && !imageUrl.equals("")) {
            ivLogo.setBackground(null);
        } else {
            imageUrl = streamOrService.getImgUrl();
            fallbackImageUrl = null;
        }
        streamOrService.getName();
        Utils.loadImageIntoImageView(itemView.getContext(), ivLogo, imageUrl, fallbackImageUrl, R.drawable.default_logo_services, 1);
    }

    public ChannelListCellViewHolder(View view, RecyclerView mlview, ChannelListDialog oview) {
        super(view);

        updateEventRunnable = new EventUpdateRunnable(this, 1);

        mRecyclerView = mlview;
        mCallback = oview;
        ViewStub viewStub = view.findViewById(R.id.actionCellService);

        // Mobile devices and devices with leanback software both get the mobile logo layout.
        if (MainApplication.isMobile(view.getContext()) || MainApplication.doesDeviceHaveLeanbackSoftware(view.getContext())) {
            viewStub.setLayoutResource(R.layout.channel_list_service_logo_mobile);
        } else {
            viewStub.setLayoutResource(R.layout.channel_list_service_logo);
        }

        viewStub.inflate();

        ivLogo = view.findViewById(R.id.cellIcon);
        serviceName = view.findViewById(R.id.serviceName);
        eventTitle = view.findViewById(R.id.eventTitle);
        grayMask = view.findViewById(R.id.grayMask);

        ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Starts hidden; the adapter decides visibility again on every bind.
        grayMask.setVisibility(View.GONE);

        view.setOnFocusChangeListener(new SearchViewFocusListener(this, 4));

        // If setting the click listener throws IllegalArgumentException, the error is logged and
        // the row stays without a click listener.
        try {
            view.setOnClickListener(new CellClickListener(this, 7, oview));
        } catch (IllegalArgumentException e) {
            Log.e("ChannelListCellViewHolder", "catch IllegalArgumentException on setOnClickListener on bind");
        }

        view.setOnKeyListener(onKeyListener);
    }
}
