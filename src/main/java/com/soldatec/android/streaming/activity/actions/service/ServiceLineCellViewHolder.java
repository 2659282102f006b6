/*
 * View holder for one service card in a row: it binds the card's views, picks focus animations
 * from the client config, and keeps the shown event title, image and progress current.
 * updateEpgInfo reads the current event, compares it with lastEvent, reschedules itself 30 seconds
 * after the event ends via updateImageHandler, and applies UI changes through
 * ThreadCenter.runOnUiThread. updateProgress reschedules itself on updateProgressHandler every
 * tenth of the event's duration until progress reaches 100. Both chains run through
 * ServiceLineCellUpdateRunnable, which ends them once visible is false. Because the handlers are
 * static, every cell shares them.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;

public final class ServiceLineCellViewHolder extends AbstractViewHolder implements INotificationListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class; both
     * handlers are shared by all cells.
     */
    public static final Handler updateProgressHandler = new Handler();
    public static final Handler updateImageHandler = new Handler();
    public final ImageView eventImage, favoriteImage;
    public final ImageView grayMask;
    public final TextView title;
    public final ProgressBar progressBar;
    public final CardView cardView;

    public final ImageButton previousButton, nextButton;
    public final ConstraintLayout playButton, favoriteButton;

    /**
     * Assigned outside the constructor; selected, updateEpgInfo and updateProgress dereference it
     * directly, so it must be set before any of them runs.
     */
    public ILiveVideo streamOrService;
    /**
     * Read by the update runnables; setting it to false ends both rescheduling chains at their
     * next run.
     */
    public boolean visible = true;
    /**
     * Event whose title and image were last applied: updateEpgInfo compares against it to skip
     * unchanged content, and updateProgress computes progress and delay from it.
     */
    public EpgEvent lastEvent = null;
    public final ServicesActionRow navigationController;
    public final Retainer retainer = new Retainer(2);

    // 0 refreshes the EPG info, 1 only the progress
    public final ServiceLineCellUpdateRunnable updateEventRunnable = new ServiceLineCellUpdateRunnable(this, 0);
    /**
     * Each cell has its own runnable instances, so removeCallbacks on the shared handlers cancels
     * only this cell's pending update.
     */
    public final ServiceLineCellUpdateRunnable updateProgressRunnable = new ServiceLineCellUpdateRunnable(this, 1);

    public ServiceLineCellViewHolder(ServicesActionsAdapter adapter, ActionListFragment fragment, AbstractActionRowHandler actionRow, View itemView, int row, ServicesActionRow navigationController) {
        super(adapter, fragment, actionRow, itemView);
        Context context = itemView.getContext();
        this.eventImage = itemView.findViewById(R.id.eventImage);
        this.grayMask = itemView.findViewById(R.id.grayMask);
        this.title = itemView.findViewById(R.id.title);
        this.progressBar = itemView.findViewById(R.id.progressBar);
        this.cardView = itemView.findViewById(R.id.cardView);


        this.previousButton = itemView.findViewById(R.id.previousButton);
        this.nextButton = itemView.findViewById(R.id.nextButton);
        this.playButton = itemView.findViewById(R.id.playButton);
        this.favoriteImage = itemView.findViewById(R.id.favoriteImage);
        this.favoriteButton = itemView.findViewById(R.id.favoriteButton);
        ConstraintLayout infoButton = itemView.findViewById(R.id.infoButton);

        this.navigationController = navigationController;
        infoButton.setVisibility(View.GONE);

        grayMask.setVisibility(View.GONE);

        // Mode 1 uses the animated scale up/down and mode 4 the instant variants, both only on
        // devices with Leanback software; otherwise the focus animations are left unchanged here.
        if (ClientConfigSettings.getInstance().serviceAnimation == 1
                && MainApplication.doesDeviceHaveLeanbackSoftware(context)) {
            Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up_110);
            // Fill-after keeps the card scaled once focus animation ends; the out animation does
            // not fill, so the view returns to its laid-out size.
            inAnimation.setFillAfter(true);
            this.animationFocused = inAnimation;
            Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_down_110);
            outAnimation.setFillAfter(false);
            this.animationNotFocused = outAnimation;

        } else if (ClientConfigSettings.getInstance().serviceAnimation == 4 && MainApplication.doesDeviceHaveLeanbackSoftware(context))
        {
            Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up_110_instantly);
            inAnimation.setFillAfter(true);
            this.animationFocused = inAnimation;
            Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_down_110_instantly);
            outAnimation.setFillAfter(false);
            this.animationNotFocused = outAnimation;
        }

        // Corner radius is 10 dp on mobile and 5 dp otherwise, converted to pixels; skipped when
        // the layout has no cardView.
        if (ClientConfigSettings.getInstance().roundedServices && cardView != null) {
            if (MainApplication.isMobile(context)) {
                cardView.setRadius(Utils.dpToPx(context, 10));
            } else {
                cardView.setRadius(Utils.dpToPx(context, 5));
            }
        }
    }

    @Override
    public void animateSelectionChange(View itemView, boolean hasFocus)
    {
        // Mode 4 adds a border foreground and scales the card (MotionLayout progress 1 or the
        // focus animation); mode 3 only toggles the border; any other mode defers to the base
        // class.
        if (ClientConfigSettings.getInstance().serviceAnimation == 4)
        {
            // Posted to run later on the UI thread; if the view is no longer shown by then, scale
            // and border are reset instead of applied.
            itemView.post(() -> {
                if (itemView.isShown())
                {
                    if (hasFocus)
                    {
                        cardView.setForeground(itemView.getResources().getDrawable(isMobile ? R.drawable.service_border_rounded_mobile : R.drawable.service_border_rounded, null));

                        if (itemView instanceof MotionLayout)
                            ((MotionLayout) itemView).setProgress(1.f);
                        else
                            itemView.startAnimation(animationFocused);
                    }
                    else
                    {
                        if (itemView instanceof MotionLayout)
                            ((MotionLayout) itemView).setProgress(0.f);
                        else
                            itemView.startAnimation(animationNotFocused);
                        cardView.setForeground(null);
                    }
                }
                else
                {
                    // A hidden view is reset whatever hasFocus says, so a card that lost
                    // visibility does not stay enlarged or bordered.
                    if (itemView instanceof MotionLayout)
                        ((MotionLayout) itemView).setProgress(0.f);
                    else
                        itemView.clearAnimation();
                    cardView.setForeground(null);
                }
            });
        }
        else if (ClientConfigSettings.getInstance().serviceAnimation == 3)
        {
            itemView.post(() -> {
                if (hasFocus)
                {
                    cardView.setForeground(itemView.getResources().getDrawable(isMobile ? R.drawable.service_border_rounded_mobile : R.drawable.service_border_rounded, null));
                }
                else
                {
                    cardView.setForeground(null);
                }
            });
        }
        else
        {
            super.animateSelectionChange(itemView, hasFocus);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters this holder from every notification type when the object is finalized.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }


    @Override
    public Retainer getRetainer() { return this.retainer; }

    @Override
    public void selected() {
        // Always fires ShowInfo for this service; with playWithOneClick on mobile it also marks
        // the card selected and fires PlayVideo right away.
        LogHelper.d("Service clicked: " + streamOrService.getName() + " / " + streamOrService.getUniqueId());
        ShowInfoData showInfoData = new ShowInfoData(13);
        showInfoData.streamOrService = streamOrService;
        NotificationCenter.fire(NotificationType.ShowInfo, this, showInfoData);

        if (ClientConfigSettings.getInstance().playWithOneClick)
        {
            final Context context = itemView.getContext();
            final boolean isMobile = MainApplication.isMobile(context);

            if (isMobile)
            {
                this.itemView.setSelected(true);

                NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.streamOrService, false, false));
            }
        }
    }

    public void updateEpgInfo() {
        final EpgEvent oldEvent = streamOrService.getCurrentEvent(itemView.getContext());
        LogHelper.d("Update Epg Info of Service Cell: " + streamOrService.getName() + " / " + oldEvent);
        // Progress stays 0 when there is no event, so the bar shows empty; it is hidden only if
        // getProgress yields a negative value.
        int progress = 0;
        String title = null;
        String imageUrl = null;
        String imageUrlBackup = null;

        // With no current event the service name and logo are shown; an event equal in content to
        // lastEvent only refreshes progress, leaving title and image null so they stay untouched.
        if (oldEvent == null) {
            title = streamOrService.getName();
            imageUrl = streamOrService.getImgUrl();

        } else if (oldEvent.equalContent(this.lastEvent) ) {
            // The cast truncates: getProgress 0.457 gives 45.7, stored as 45.
            progress = (int) (oldEvent.getProgress() * 100);

        } else {
            // lastEvent must be set before updateProgress, which reads it to compute progress and
            // the repeat delay.
            this.lastEvent = oldEvent;
            title = oldEvent.getDetails().title;
            progress = (int) (oldEvent.getProgress() * 100);
            imageUrl = oldEvent.imageUrl;
            imageUrlBackup = streamOrService.getImgUrl();
            updateProgress();
        }

        if (oldEvent != null) {
            // refresh 30 seconds after the current event has ended
            Calendar eventEnding = oldEvent.getEndCalendar();
            eventEnding.add(Calendar.SECOND, 30);
            Calendar now = Calendar.getInstance();
            // Example: an event ending in 10 minutes gives 630000 ms; if the end plus 30 seconds
            // has already passed, the value is not positive and no refresh is queued, ending the
            // chain.
            final long msTillUpdate = eventEnding.getTimeInMillis() - now.getTimeInMillis();
            if (msTillUpdate > 0) {
                LogHelper.d("Scheduling next update of Service: " + streamOrService.getName());

                // Removing first keeps at most one pending event refresh per cell even when
                // updateEpgInfo is called repeatedly.
                updateImageHandler.removeCallbacks(this.updateEventRunnable);
                updateImageHandler.postDelayed(this.updateEventRunnable, msTillUpdate);
            }
        }

        // Copies declared final for capture by the lambda below.
        final String finalImageUrl = imageUrl;
        final String finalImageUrlBackup = imageUrlBackup;
        final String finalTitle = title;
        final int finalProgress = progress;

        ThreadCenter.runOnUiThread(() -> {
            // The image is reloaded only when either URL is non-null, with the service logo as
            // fallback for the event image and default_logo_services as placeholder.
            if (finalImageUrl != null || finalImageUrlBackup != null) {
                Utils.loadImageIntoImageView(itemView.getContext(), eventImage, finalImageUrl, finalImageUrlBackup, R.drawable.default_logo_services, 1);
            }
            // this.title is the TextView field; inside this method the local String title shadows
            // that name.
            if (this.title != null) {
                if (finalTitle != null) {
                    this.title.setText(finalTitle);
                }
            }

            if (finalProgress >= 0) {
                progressBar.setProgress(finalProgress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }, "Update EPG of Service Cell: " + streamOrService.getName());
    }

    /**
     * Does nothing until lastEvent is set. The delay is one tenth of getDuration, read by
     * postDelayed as milliseconds: 3600000 gives a repost every 360000 ms (6 minutes) while
     * progress stays below 100.
     */
    public void updateProgress() {
        if (this.lastEvent != null) {
            int progress = (int) (this.lastEvent.getProgress() * 100);
            final long delay = this.lastEvent.getDuration() / 10;
            // At 100 percent or with a zero or negative delay no further update is queued, but the
            // bar is still set to the last computed value.
            if (delay > 0 && progress < 100) {
                LogHelper.d("Scheduling regular update of Program of Service Cell: " + streamOrService.getName());
                updateProgressHandler.removeCallbacks(this.updateProgressRunnable);
                updateProgressHandler.postDelayed(this.updateProgressRunnable, delay);
            }
            // progress is computed on the calling thread and only applied on the UI thread.
            ThreadCenter.runOnUiThread(() -> progressBar.setProgress(progress), "Update EPG of Service Cell: " + streamOrService.getName());
        }
    }
}
