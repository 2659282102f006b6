/*
 * Holds one VOD poster cell inside an action row. The constructor finds the poster and name views
 * and, for configured service-animation types 1 or 4, loads scale-up and scale-down focus
 * animations into the inherited animation fields. bind shows the video's poster and name, stores
 * the video, and installs a click listener and a key listener; a click fires a notification to
 * open either the series or the single-video info screen. selected publishes a ShowInfo
 * notification carrying the stored video, so it sees null until bind has run.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class VodCellViewHolder extends AbstractViewHolder {

    public final ImageView ivPoster;
    public final TextView tvName;
    public Video video;

    public VodCellViewHolder(VodsActionsAdapter adapter, ActionListFragment fragment, AbstractActionRowHandler rowHandler, View view) {
        super(adapter, fragment, rowHandler, view);

        ivPoster = (ImageView) view.findViewById(R.id.cellIcon);
        tvName = (TextView) view.findViewById(R.id.vodName);

        if (!MainApplication.isMobile(view.getContext())) {
            MainApplication.doesDeviceHaveLeanbackSoftware(view.getContext());
        }

        // For animation types other than 1 and 4, the inherited animation fields are left
        // untouched.
        int serviceAnimationType=ClientConfigSettings.getInstance().serviceAnimation;
        if(serviceAnimationType==1 || serviceAnimationType==4) {
            if(MainApplication.isMobile(view.getContext()) || MainApplication.doesDeviceHaveLeanbackSoftware(view.getContext())){
                animationFocused = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_up_110);
                // Fill-after keeps the cell scaled up for as long as it stays focused, whereas the
                // scale-down animation does not keep its end state.
                animationFocused.setFillAfter(true);

                animationNotFocused = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down_110);
                animationNotFocused.setFillAfter(false);
            }else{
                animationFocused = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_up_110);
                animationFocused.setFillAfter(true);

                animationNotFocused = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down_110);
                animationNotFocused.setFillAfter(false);
            }
        }
    }

    public final void bind(Video video) {

        String url = video.getPosterListUrl();
        Context context = itemView.getContext();
        // default_logo_vod is given to the loader alongside the poster URL.
        Utils.loadImageIntoImageView(context, ivPoster, url, null, R.drawable.default_logo_vod, 2);
        tvName.setText(video.getName());

        this.video = video;

        // A new listener replaces the previous one on every bind; it captures the video passed to
        // this bind, so a recycled cell opens the newly bound title.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Series and single videos open different info screens; both notifications carry
                // only the videoId, which the receiver resolves itself.
                if(video.isSeries){
                    NotificationCenter.fire(NotificationType.OpenSeriesInfoFullscreenFragment, this, new OpenSeriesInfoFullscreenFragmentData(video.videoId));
                } else {

                    NotificationCenter.fire(NotificationType.OpenVodInfoFullscreenFragment, this, new OpenVodInfoFullscreenFragmentData(video.videoId));
                }
            }
        });
        // Key events go through PinDialogKeyListener, built from this holder and the code 4.
        itemView.setOnKeyListener(new PinDialogKeyListener(this, 4));
    }

    @Override
    public final void selected() {
        // The info notification is built with type code 16 and carries whatever video was last
        // bound.
        ShowInfoData data = new ShowInfoData(16);
        data.video = video;
        NotificationCenter.fire(NotificationType.ShowInfo, this, data);
    }
}
