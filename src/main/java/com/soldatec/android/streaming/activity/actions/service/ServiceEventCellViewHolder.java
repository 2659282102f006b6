/*
 * Binds one service cell in an action list: it finds its views, sets focus animations and card
 * corners from client settings, and fills title, time, image and progress from the service's
 * current EPG event. updateEpgInfo reads the event and schedules itself through
 * updateEventRunnable for 30 seconds after that event ends. On a new event it also calls
 * updateProgress, which reposts updateProgressRunnable every tenth of the event's duration until
 * progress reaches 100. Both runnables post to static handlers that every cell shares, and view
 * changes are sent to the UI thread through ThreadCenter. Selecting the cell fires a ShowInfo
 * notification, and on mobile with one-click play also a PlayVideo one.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;

public final class ServiceEventCellViewHolder extends AbstractViewHolder implements INotificationListener {
    /**
     * Static, so every holder posts its delayed refreshes to the same handler; removeCallbacks
     * with this holder's own runnable cancels only this cell's pending post.
     */
    public static final Handler updateImageHandler = new Handler();
    public static final Handler updateProgressHandler = new Handler();
    public final Retainer retainer = new Retainer(2);
    public final ImageView eventImage;
    public final ImageView serviceLogo;
    public final ImageView grayMask;
    public final TextView title;
    public final TextView time;
    public final ProgressBar progressBar;
    public final CardView cardView;
    /**
     * Must be set before updateEpgInfo, updateProgress or selected runs, since each of them
     * dereferences it.
     */
    public ILiveVideo streamOrService;
    public final int bouquetId;
    /**
     * Set true by UpdateRunnable whenever a scheduled refresh fires, and cleared at the start of
     * updateEpgInfo, so a hidden cell keeps it true.
     */
    public boolean needsRefresh = false;
    /**
     * When false, scheduled refreshes only set needsRefresh and skip the view update.
     */
    public boolean visible = true;
    /**
     * Event last shown in full: updateEpgInfo compares the current event against it, and
     * updateProgress computes the percentage from it.
     */
    public EpgEvent lastEvent = null;
    /**
     * Mode 0 makes the runnable call updateEpgInfo; mode 1 makes it call updateProgress.
     */
    public final UpdateRunnable updateEventRunnable = new UpdateRunnable(this, 0);
    public final UpdateRunnable updateProgressRunnable = new UpdateRunnable(this, 1);

    public ServiceEventCellViewHolder(ServicesActionsAdapter serviceActionsAdapter, ActionListFragment actionListFragment, AbstractActionRowHandler actionRowHandler, View cellView, int bouquetId) {
        super(serviceActionsAdapter, actionListFragment, actionRowHandler, cellView);
        Context context = cellView.getContext();
        serviceLogo = cellView.findViewById(R.id.serviceLogo);
        eventImage = cellView.findViewById(R.id.eventImage);
        grayMask = cellView.findViewById(R.id.grayMask);
        title = cellView.findViewById(R.id.title);
        time = cellView.findViewById(R.id.time);
        progressBar = cellView.findViewById(R.id.progressBar);
        cardView = cellView.findViewById(R.id.cardView);
        this.bouquetId = bouquetId;
        serviceLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        grayMask.setVisibility(View.GONE);
        // Setting 1 loads the scale-up and scale-down pair and setting 4 their instant versions,
        // in both cases only on leanback devices; otherwise the inherited animation fields are
        // left as they are.
        if (ClientConfigSettings.getInstance().serviceAnimation == 1) {
            if (MainApplication.doesDeviceHaveLeanbackSoftware(context)) {
                Animation animScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up_110);
                // Fill-after keeps the focused cell at its scaled size once the animation ends,
                // while the scale-down does not keep its end state.
                animScaleUp.setFillAfter(true);
                this.animationFocused = animScaleUp;
                Animation animScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down_110);
                animScaleDown.setFillAfter(false);
                this.animationNotFocused = animScaleDown;
            }
        } else if (ClientConfigSettings.getInstance().serviceAnimation == 4 && MainApplication.doesDeviceHaveLeanbackSoftware(context)) {
                Animation animScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up_110_instantly);
                animScaleUp.setFillAfter(true);
                this.animationFocused = animScaleUp;
                Animation animScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down_110_instantly);
                animScaleDown.setFillAfter(false);
                this.animationNotFocused = animScaleDown;
        }
        // Corners are 10 dp on mobile and 5 dp otherwise; a layout without a card view is skipped.
        if (ClientConfigSettings.getInstance().roundedServices && cardView != null) {
            if (MainApplication.isMobile(context))
                cardView.setRadius(Utils.dpToPx(context, 10));
            else
                cardView.setRadius(Utils.dpToPx(context, 5));
        }
    }

    @Override
    public final Retainer getRetainer() {
        return this.retainer;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void animateSelectionChange(final View itemView, final boolean focus) {
        // Setting 4 scales the cell and draws a border foreground on focus, setting 3 only toggles
        // the border, and any other setting uses the base class.
        if (ClientConfigSettings.getInstance().serviceAnimation == 4) {
            // Posted to the view's message queue, so isShown is checked when the runnable runs,
            // not at the call.
            itemView.post(() -> {
                if (itemView.isShown()) {
                    if (focus) {
                        cardView.setForeground(itemView.getResources().getDrawable(isMobile ? R.drawable.service_border_rounded_mobile : R.drawable.service_border_rounded, null));
                        // A MotionLayout cell jumps to its end state with progress 1 instead of
                        // playing the view animation.
                        if (itemView instanceof MotionLayout) {
                            ((MotionLayout) itemView).setProgress(1f);
                        } else {
                            itemView.startAnimation(animationFocused);
                        }
                    } else {
                        if (itemView instanceof MotionLayout) {
                            ((MotionLayout) itemView).setProgress(0f);
                        } else {
                            itemView.startAnimation(animationNotFocused);
                        }
                        cardView.setForeground(null);
                    }
                } else {
                    // A cell that is no longer shown is reset to its unfocused look without
                    // animating, whatever focus says.
                    if (itemView instanceof MotionLayout) {
                        ((MotionLayout) itemView).setProgress(0f);
                    } else {
                        itemView.clearAnimation();
                    }
                    cardView.setForeground(null);
                }
            });
        } else if (ClientConfigSettings.getInstance().serviceAnimation == 3) {
            itemView.post(() -> {
                if (focus)
                    cardView.setForeground(itemView.getResources().getDrawable(isMobile ? R.drawable.service_border_rounded_mobile : R.drawable.service_border_rounded, null));
                else
                    cardView.setForeground(null);
            });
        } else
            super.animateSelectionChange(itemView, focus);
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregisters this holder from every notification type when the object is garbage
        // collected.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    @Override
    public final void selected() {
        streamOrService.getName();
        streamOrService.getUniqueId();
        ShowInfoData showInfoData = new ShowInfoData(13);
        showInfoData.streamOrService = streamOrService;
        NotificationCenter.fire(NotificationType.ShowInfo, this, showInfoData);
        // With one-click play on mobile, a selection also marks the view selected and starts
        // playback at once.
        if (ClientConfigSettings.getInstance().playWithOneClick && MainApplication.isMobile(itemView.getContext())) {
            itemView.setSelected(true);
            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(streamOrService, false, false));
        }
    }

    /**
     * A missing event shows the service name and image. A new event fills every field. An
     * unchanged event updates only the progress. A null title, image or time leaves that view as it
     * is, while a missing event hides the time view.
     */
    public final void updateEpgInfo() {
        String eventTitle = null;
        String eventImageUrl = null;
        String serviceImageUrl = null;
        String eventTime = null;
        // Stays 0 when there is no event, so the progress bar is shown at 0 rather than hidden.
        int progressPercent = 0;
        Context context = itemView.getContext();
        EpgEvent event = streamOrService.getCurrentEvent(context);
        streamOrService.getName();
        needsRefresh = false;
        if (event == null) {
            eventTitle = streamOrService.getName();
            eventImageUrl = streamOrService.getImgUrl();
        } else if (!event.equalContent(lastEvent)) {
            lastEvent = event;
            eventTitle = event.getDetails().title;
            eventTime = event.getTimeSpan();
            // The cast truncates, so a progress of 0.425 gives 42.
            progressPercent = (int)(100 * event.getProgress());
            eventImageUrl = event.imageUrl;
            serviceImageUrl = streamOrService.getImgUrl();
            // Called after lastEvent is set, so the progress timer restarts for the new event.
            updateProgress();
        } else
            progressPercent = (int)(100 * event.getProgress());
        if (event != null) {
            // Refresh again 30 seconds after the current event has ended
            Calendar calendar = event.getEndCalendar();
            calendar.add(Calendar.SECOND, 30);
            Calendar now = Calendar.getInstance();
            long diff = calendar.getTimeInMillis() - now.getTimeInMillis();
            // Example: an event ending at 20:00:00 is refreshed at 20:00:30; if that moment has
            // already passed, diff is not positive and nothing is scheduled.
            if (diff > 0) {
                streamOrService.getName();
                // Removing first keeps at most one pending event refresh for this holder on the
                // shared handler.
                updateImageHandler.removeCallbacks(this.updateEventRunnable);
                updateImageHandler.postDelayed(this.updateEventRunnable, diff);
            }
        }
        // Copied into effectively final locals so the UI-thread lambda can capture them.
        String finalEventTitle = eventTitle;
        String finalEventTime = eventTime;
        int finalProgressPercent = progressPercent;
        String finalEventImageUrl = eventImageUrl;
        String finalServiceImageUrl = serviceImageUrl;
        streamOrService.getName();
        ThreadCenter.runOnUiThread(() -> {
            // Skipped on a progress-only update, where both URLs are still null.
            if (finalEventImageUrl != null || finalServiceImageUrl != null)
                Utils.loadImageIntoImageView(itemView.getContext(), eventImage, finalEventImageUrl, finalServiceImageUrl, R.drawable.default_logo_services, 1);
            if (title != null && finalEventTitle != null)
                title.setText(finalEventTitle);
            if (finalEventTime != null) {
                time.setText(finalEventTime);
                time.setVisibility(View.VISIBLE);
            } else if (event == null)
                time.setVisibility(View.GONE);
            if (finalProgressPercent >= 0) {
                progressBar.setProgress(finalProgressPercent);
                progressBar.setVisibility(View.VISIBLE);
            } else
                progressBar.setVisibility(View.GONE);
        }, "Update EPG of Service Cell: " + streamOrService.getName());
    }

    /**
     * Does nothing without a lastEvent; otherwise it computes the percentage, reposts itself while
     * below 100, and sends the bar update to the UI thread.
     */
    public final void updateProgress() {
        if (lastEvent != null) {
            int progress = (int)(100 * lastEvent.getProgress());
            long duration = lastEvent.getDuration();
            // Update the progress ten times over the event's duration
            long updateInterval = duration / 10;
            // Example: a duration of 3,600,000 gives an interval of 360,000, posted as
            // milliseconds; a duration under 10 gives 0, so nothing is reposted.
            if (updateInterval > 0) {
                if (progress < 100) {
                    streamOrService.getName();
                    // Removing first keeps at most one pending progress update for this holder.
                    updateProgressHandler.removeCallbacks(this.updateProgressRunnable);
                    updateProgressHandler.postDelayed(this.updateProgressRunnable, updateInterval);
                }
            }
            ThreadCenter.runOnUiThread(() -> progressBar.setProgress(progress), "Update EPG of Service Cell: " + streamOrService.getName());
        }
    }
}
