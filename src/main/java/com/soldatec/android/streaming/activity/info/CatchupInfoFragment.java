/*
 * Shows the details of a single catchup. onCreateView does the same layout, service-logo,
 * channel-number and event-image setup as the group info panel, and adds a title and a scrollable
 * description. On non-mobile devices, an AutoScrollLayoutListener on the description scrolls it
 * inside svCount when it is taller than that view. setCatchup takes the group from
 * catchup.catchupGroup and fills the logo, event image, names, channel number, title, date frame
 * and description. It must be called after onCreateView.
 */
package com.soldatec.android.streaming.activity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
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

public class CatchupInfoFragment extends AbstractFragment {

    public CatchupGroup catchupGroup;
    public Catchup catchup;
    /**
     * This scroll view wraps tvCount, which holds the description text despite its name.
     */
    public ScrollView svCount;
    public ImageView ivLogo;
    public ViewStub serviceLogo;
    public TextView tvServiceName;
    public TextView tvServiceCellName;
    public TextView tvTitle;
    public TextView tvDay;
    public TextView tvCount;
    public TextView tvChannel;
    public ImageView currentEventImage = null;

    public CatchupInfoFragment() {
        this.tvChannel = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        Context ctx = inflater.getContext();
        // Mobile or leanback devices get the mobile layout; all others get the default one.
        if (MainApplication.isMobile(ctx) || ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            v = inflater.inflate(R.layout.catchup_info_fragment_mobile, container, false);
        } else {
            v = inflater.inflate(R.layout.catchup_info_fragment, container, false);
        }

        this.tvServiceName = v.findViewById(R.id.tvServiceName);
        this.tvServiceCellName = v.findViewById(R.id.cellName);
        this.tvTitle = v.findViewById(R.id.tvTitle);
        this.tvDay = v.findViewById(R.id.tvDay);
        this.tvCount = v.findViewById(R.id.tvCount);
        this.svCount = v.findViewById(R.id.svCount);
        this.serviceLogo = v.findViewById(R.id.serviceLogo);

        // This lets the description TextView scroll its own text in response to key or touch
        // input.
        this.tvCount.setMovementMethod(new ScrollingMovementMethod());

        ViewGroup.LayoutParams vlp = this.svCount.getLayoutParams();

        // Only some layouts contain the logo stub, so it is configured only when present.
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
        // Both number views start hidden and only the one selected by showTvChannelNumberAtStart
        // is shown.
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

        // As in the group panel, the image is hidden and the field nulled when EPG images are off
        // or the catchup layout is 2 or 4, so setCatchup skips the image load.
        if(!ClientConfigSettings.getInstance().epgImages || ClientConfigSettings.getInstance().catchupLayout == 2 || ClientConfigSettings.getInstance().catchupLayout == 4) {
            if (this.currentEventImage != null) {
                this.currentEventImage.setVisibility(View.GONE);
                this.currentEventImage = null;
            }
        }

        NotificationCenter.addListener(NotificationType.CatchupsRefreshed, this, notification -> {
        }, false);

        // Auto-scrolling is attached only on non-mobile devices; on mobile the description relies
        // on manual scrolling.
        if (!MainApplication.isMobile(ctx)) {
            ScrollView sv = this.svCount;
            TextView tv = this.tvCount;
            // Scroll the description automatically when it is taller than its scroll view
            tv.addOnLayoutChangeListener(new AutoScrollLayoutListener(tv, sv));
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // This removes the CatchupsRefreshed registration made in onCreateView.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }


    /**
     * catchup.catchupGroup must be non-null, because its imgUrl, name and lcn are read without
     * checks.
     */
    public void setCatchup(Catchup catchup) {
        this.catchupGroup = catchup.catchupGroup;
        this.catchup = catchup;

        Log.d("CatchupGroupInfoFragmen","setCatchupGroup ImgUrl = " + catchupGroup.imgUrl);
        if(ivLogo != null) {
            Utils.loadImageIntoImageView(getActivity(), ivLogo, catchupGroup.imgUrl, null, R.drawable.default_logo_services, 1);
        }
        if (this.currentEventImage != null) {
            // The old bitmap is cleared first, so a previous catchup's picture does not show while
            // the new one loads.
            this.currentEventImage.setImageBitmap(null);
            // The event image comes from the catchup's own imageUrl, unlike the logo, which comes
            // from the group.
            Utils.loadImageIntoImageView(getActivity(), this.currentEventImage, catchup.imageUrl, null, 0, 2);
        }

        this.tvServiceName.setText(catchupGroup.name);
        String channelNumberString = Integer.toString(catchupGroup.lcn);
        if (this.tvChannel != null) {
            this.tvChannel.setText(channelNumberString);
        }
        if (this.tvServiceCellName != null) {
            this.tvServiceCellName.setText(catchupGroup.name);
        }

        this.tvTitle.setText(catchup.name);

        Context context = getContext();
        // getDateFrame needs a context. If the fragment is detached, tvDay keeps its previous
        // text.
        if (context != null) {
            this.tvDay.setText(catchup.getDateFrame(context));
        }

        // The extended description wins when it is non-null and non-empty. For example, an
        // extendedDesc of "" falls back to description, while "  Text " is used and shown as
        // "Text". description itself is read without a null check.
        if (catchup.extendedDesc == null || catchup.extendedDesc.equals("")) {
            this.tvCount.setText(catchup.description.trim());
        } else {
            this.tvCount.setText(catchup.extendedDesc.trim());
        }
    }
}
