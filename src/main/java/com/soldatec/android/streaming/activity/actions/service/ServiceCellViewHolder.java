/*
 * A list cell that shows one live stream or service with either its current EPG event image or its
 * service logo, and keeps that image current by scheduling reloads. The constructor binds the
 * views and applies client settings: logo padding, focus scale animations and card corner radius.
 * updateImageEvent loads the image and posts updateImageRunnable to run 30 s after the current
 * event ends, or after 10 minutes when no event is known. The runnable calls updateImageEvent
 * again, which makes a self-rescheduling loop. streamOrService must be set before selected or
 * updateImageEvent runs.
 */
package com.soldatec.android.streaming.activity.actions.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;

public final class ServiceCellViewHolder extends AbstractViewHolder implements INotificationListener {

    private static final String TAG = "ServiceCellViewHolder";

    /**
     * One handler is shared by all cells, but each cell posts its own runnable, so removeCallbacks
     * for one cell leaves other cells' pending reloads in place.
     */
    public static final Handler updateImageHandler = new Handler();

    public final ImageView ivLogo, grayMask;
    public final TextView tvServiceName;
    public final TextView tvServiceSubName;

    public ILiveVideo streamOrService;
    public final Retainer retainer = new Retainer(2);

    public final int bouquetId;
    public final int serviceCellType;
    /**
     * Read by updateImageRunnable: when false, a reload that comes due is skipped and only
     * invalidImage is set.
     */
    public boolean visible = true;
    public boolean invalidImage = false;
    /**
     * With one runnable per cell, removeCallbacks before each post leaves at most one reload
     * pending for this cell.
     */
    public final ServiceCellUpdateRunnable updateImageRunnable = new ServiceCellUpdateRunnable(this, 0);

    public ServiceCellViewHolder(ServicesActionsAdapter servicesActionsAdapter, ActionListFragment callbackResponder,
                                 AbstractActionRowHandler actionRowHandler, View itemView,
                                 int bouquetId, int serviceCellType) {
        super(servicesActionsAdapter, callbackResponder, actionRowHandler, itemView);

        Context context = itemView.getContext();

        this.ivLogo = itemView.findViewById(R.id.serviceLogo);
        this.grayMask = itemView.findViewById(R.id.grayMask);
        this.tvServiceName = itemView.findViewById(R.id.cellName);
        this.tvServiceSubName = itemView.findViewById(R.id.cellSubName);

        this.bouquetId = bouquetId;
        this.serviceCellType = serviceCellType;

        CardView cardView = itemView.findViewById(R.id.cardView);

        this.ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.grayMask.setVisibility(View.GONE);

        final ClientConfigSettings clientConfigSettings = ClientConfigSettings.getInstance();
        if(clientConfigSettings.showServicesWhiteBorder) {
            // 5 dp of padding on every side insets the logo from the card edge when the white
            // border setting is on.
            int paddingLogo = Utils.dpToPx(context, 5);
            ivLogo.setPadding(paddingLogo, paddingLogo, paddingLogo, paddingLogo);
        }

        // TODO: serviceAnimation könnte für OnCreateViewHolder "final" werden
        if(ClientConfigSettings.getInstance().serviceAnimation==1||ClientConfigSettings.getInstance().serviceAnimation==4) {
            // Focus scale animations are set only for cell types 3 and 4 and only when the
            // animation setting is 1 or 4; other cells keep whatever AbstractViewHolder provides.
            if(serviceCellType==4||serviceCellType==3) {
                Animation animationFocused = AnimationUtils.loadAnimation(context,R.anim.scale_up_120);
                // Fill-after keeps the view scaled up once the focus animation ends. The
                // not-focused animations don't fill after, so the view drops back to its layout
                // size when they finish.
                animationFocused.setFillAfter(true);
                super.animationFocused=animationFocused;
                if(MainApplication.isMobile(context)||context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                    Animation animationNotFocused = AnimationUtils.loadAnimation(context,R.anim.scale_down_120);
                    animationNotFocused.setFillAfter(false);
                    super.animationNotFocused=animationNotFocused;
                } else {
                    Animation animationNotFocused = AnimationUtils.loadAnimation(context,R.anim.scale_down_110);
                    animationNotFocused.setFillAfter(false);
                    super.animationNotFocused=animationNotFocused;
                }
            }
        }

        if(ClientConfigSettings.getInstance().roundedServices) {
            // A layout may have no cardView, so the radius is only set when one is found.
            if(cardView!=null) {
                if (MainApplication.isMobile(context)) {
                    cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius_mobile));
                } else {
                    cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius));
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // The cell is removed from every notification type when it is collected.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    @Override
    public Retainer getRetainer() {
        return this.retainer;
    }


    @Override
    public void selected() {
        // This throws if streamOrService has not been assigned yet.
        Log.d(TAG, "selected: " + this.streamOrService.getName() + ": " + this.streamOrService.getUniqueId());

        ShowInfoData showInfoData = new ShowInfoData(13);
        showInfoData.streamOrService = this.streamOrService;
        NotificationCenter.fire(NotificationType.ShowInfo, this, showInfoData);

        if (ClientConfigSettings.getInstance().playWithOneClick) {
            View convertView = this.itemView;

            // Only on mobile with playWithOneClick does one selection both mark the cell selected
            // and start playback.
            if (MainApplication.isMobile(convertView.getContext())) {
                convertView.setSelected(true);
                // Die Zelle wird auf selected gesetzt und die Notification wird gefeuert,
                // um den Player zu starten
                NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(this.streamOrService, false, false));
            }
        }
    }

    public void updateImageEvent() {
        EpgEvent event = streamOrService.getCurrentEvent(itemView.getContext());
        String imageUrl = null;
        String eventImageId = null;

        // The flag is cleared first, so a stale mark is dropped whichever branch runs below.
        invalidImage = false;
        if (event != null) {
            imageUrl = event.imageUrl;
            // eventImageId holds the service image URL only while the event supplies its own
            // image; the fallback below resets it to null.
            eventImageId = streamOrService.getImgUrl();
            Calendar endTime = event.getEndCalendar();
            // Example: if the event ends at 20:00:00 and it is now 19:59:00, time is 90,000 ms.
            // When time is 0 or less nothing is posted, and an earlier pending reload stays as it
            // was.
            endTime.add(Calendar.SECOND, 30);
            Calendar now = Calendar.getInstance();

            long time = endTime.getTimeInMillis()-now.getTimeInMillis();
            if (time > 0) {
                Log.d(TAG, "updateImageEvent: Update image for '" + this.streamOrService.getName() + "' in " + time + " ms");
                updateImageHandler.removeCallbacks(updateImageRunnable);
                updateImageHandler.postDelayed(updateImageRunnable,time);
            }
        } else {
            Log.d("ServiceCellViewHolder", "updateImageEvent: Update image for '" + this.streamOrService.getName() + "' in 10 min");
            updateImageHandler.removeCallbacks(updateImageRunnable);
            // 600 × 1000 ms is 10 minutes, a retry interval for when no current event is
            // available.
            updateImageHandler.postDelayed(updateImageRunnable,600*1000);
        }

        // A null or empty event URL falls back to the service logo. The logo background is cleared
        // only when an event image is shown.
        if (imageUrl == null || imageUrl.equals("")) {
            imageUrl = streamOrService.getImgUrl();
            eventImageId = null;
        } else {
            ivLogo.setBackground(null);
        }

        Log.d(TAG, "loadImageIntoImageView: " + this.streamOrService.getName() + ": " + imageUrl);

        Utils.loadImageIntoImageView(itemView.getContext(), ivLogo, imageUrl, eventImageId, R.drawable.default_logo_services, 1);
    }
}
