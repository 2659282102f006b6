/*
 * Shows the header for one catchup group. onCreateView picks a mobile or default layout and
 * optionally fills the service-logo stub. It also chooses which channel-number view to show and
 * drops the event image when EPG images are off or the catchup layout is 2 or 4. setCatchupGroup
 * fills the name, channel number and logo. When a day index is given, it also shows how many
 * catchups that day has and the date of the first one; otherwise it shows generic info text.
 * Optional views stay null when missing or disabled, and later code checks them before use.
 */
package com.soldatec.android.streaming.activity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class CatchupGroupInfoFragment extends AbstractFragment {

    public CatchupGroup catchupGroup;
    /**
     * A null value means no day is selected, and setCatchupGroup then shows info text instead of a
     * count.
     */
    public Integer dayPointerIndex;
    public ImageView ivLogo;
    public ViewStub serviceLogo;
    public TextView tvServiceName;
    public TextView tvServiceCellName;
    public TextView tvDay;
    public TextView tvCount;
    public TextView tvChannel;
    /**
     * This stays null when the layout has no such view or when event images are disabled, and
     * setCatchupGroup skips it then.
     */
    public ImageView currentEventImage = null;

    public CatchupGroupInfoFragment() {
        this.tvChannel = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        Context ctx = inflater.getContext();
        // Mobile or leanback devices get the mobile layout; all others get the default one.
        if (MainApplication.isMobile(ctx) || ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            v = inflater.inflate(R.layout.catchup_group_info_fragment_mobile, container, false);
        } else {
            v = inflater.inflate(R.layout.catchup_group_info_fragment, container, false);
        }

        this.tvServiceName = v.findViewById(R.id.tvServiceName);
        this.tvServiceCellName = v.findViewById(R.id.cellName);
        this.tvDay = v.findViewById(R.id.tvDay);
        this.tvCount = v.findViewById(R.id.tvCount);

        this.serviceLogo = v.findViewById(R.id.serviceLogo);
        // Only some layouts contain the stub, hence the null check before configuring it.
        if(serviceLogo != null) {
            if (ClientConfigSettings.getInstance().showServiceLogoOnInfoFragment) {

                serviceLogo.setLayoutResource(R.layout.action_cell_service_normal);
                View cell = serviceLogo.inflate();

                if (ClientConfigSettings.getInstance().roundedServices) {
                    View cardView = cell.findViewById(R.id.cardView);
                    if (cardView instanceof CardView) {
                        ((CardView) cardView).setRadius(Utils.dpToPx(ctx, 5));
                    }
                }
                if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
                    View logo = cell.findViewById(R.id.cellIcon);
                    int padding = Utils.dpToPx(ctx, 5);
                    logo.setPadding(padding, padding, padding, padding);
                }

                serviceLogo.setVisibility(View.VISIBLE);
            } else {
                serviceLogo.setVisibility(View.GONE);
            }
        }

        this.ivLogo = v.findViewById(R.id.cellIcon);
        TextView channelStart = v.findViewById(R.id.tvChannelStart);
        TextView channelEnd = v.findViewById(R.id.tvChannelEnd);
        // Both number views start hidden and only the chosen one is shown. For example, with
        // showTvChannelNumberAtStart true the number appears at the start and tvChannelEnd stays
        // GONE.
        channelStart.setVisibility(View.GONE);
        channelEnd.setVisibility(View.GONE);
        if(ClientConfigSettings.getInstance().showTvChannelNumberAtStart) {
            this.tvChannel = channelStart;
        }
        else {
            this.tvChannel = channelEnd;
        }
        if(this.tvChannel != null) {
            this.tvChannel.setVisibility(View.VISIBLE);
        }

        this.currentEventImage = v.findViewById(R.id.currentEventImage);

        // For example, with epgImages true and catchupLayout 4 the image is still hidden. Nulling
        // the field makes later calls skip the image.
        if(!ClientConfigSettings.getInstance().epgImages || ClientConfigSettings.getInstance().catchupLayout == 2 || ClientConfigSettings.getInstance().catchupLayout == 4) {
            if (this.currentEventImage != null) {
                this.currentEventImage.setVisibility(View.GONE);
                this.currentEventImage = null;
            }
        }

        // The handler is empty, and onDestroyView removes the registration.
        NotificationCenter.addListener(NotificationType.CatchupsRefreshed, this, notification -> {
        }, false);

        return v;
    }


    @Override
    public void onDestroyView() {
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }


    /**
     * tvServiceName, tvDay and tvCount are used without null checks, so this requires onCreateView
     * to have run first.
     */
    public void setCatchupGroup(CatchupGroup catchupGroup, Integer dayPointerIndex) {
        this.catchupGroup = catchupGroup;
        this.dayPointerIndex = dayPointerIndex;
        // getContext is null once the fragment is detached, and the day date below is then
        // skipped.
        Context context = getContext();

        Log.d("CatchupGroupInfoFragmen","setCatchupGroup ImgUrl = " + catchupGroup.imgUrl);

        if(ivLogo != null) {
            Utils.loadImageIntoImageView(context, ivLogo, catchupGroup.imgUrl, null, R.drawable.default_logo_services, 1);
        }
        if (currentEventImage != null) {
            // Any image left from a previous call is cleared. No event image is loaded for a
            // group.
            currentEventImage.setImageBitmap(null);
        }
        this.tvServiceName.setText(catchupGroup.name);
        // The logical channel number is shown as plain digits, for example 7 becomes "7".
        String channelNumberString = Integer.toString(catchupGroup.lcn);
        if (this.tvChannel != null) {
            this.tvChannel.setText(channelNumberString);
        }
        if (this.tvServiceCellName != null)
            this.tvServiceCellName.setText(catchupGroup.name);

        if(dayPointerIndex != null) {
            // The count is joined with the localized label. For example, 3 catchups gives "3 "
            // followed by the label string.
            int count = catchupGroup.getCatchupsCountForDay(dayPointerIndex);
            String countText = count + " " + getResources().getString(R.string.info_CatchupGroupInfoFragment_count);
            this.tvCount.setText(countText);

            // Index 0 is the first catchup of the day. Null means the day has none, and the
            // no-catchup text is shown instead of a date.
            Catchup cu = catchupGroup.getCatchup(dayPointerIndex, 0);
            if (cu == null) {
                this.tvDay.setText(getResources().getString(R.string.info_CatchupGroupInfoFragment_noCatchup));
            } else {
                // The date comes from the first catchup's start time. Without a context, tvDay
                // keeps its previous text.
                if(context!=null)
                    this.tvDay.setText(Utils.getDayFormatted(context, cu.start));
            }
        } else {
            // Without a day, the count is cleared so that a count from an earlier call does not
            // linger.
            this.tvDay.setText(getResources().getString(R.string.info_CatchupGroupInfoFragment_info));
            this.tvCount.setText("");
        }
    }
}
