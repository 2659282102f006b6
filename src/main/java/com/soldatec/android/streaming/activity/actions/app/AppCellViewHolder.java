/*
 * Holds the views of one app cell and the app last bound to it. The constructor finds the icon and
 * name views. For service layouts 3 and 4 it sets scale-up and scale-down focus animations, and
 * when the config asks for rounded services it rounds the card with a mobile or non-mobile radius.
 * selected() sends a ShowInfo notification carrying the bound app.
 */
package com.soldatec.android.streaming.activity.actions.app;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.AbstractViewHolder;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class AppCellViewHolder extends AbstractViewHolder
{
    public final TextView tvServiceName;
    public final ImageView ivLogo;

    /**
     * Set by the adapter on each bind; a holder that has never been bound sends a null app from
     * selected().
     */
    public App app;

    public AppCellViewHolder(@NonNull AppActionsAdapter adapter,
                      @NonNull ActionListFragment actionListFragment,
                      @NonNull AbstractActionRowHandler rowHandler,
                      View pItemView
                      )
    {
        super(adapter, actionListFragment, rowHandler, pItemView);

        final Context context = pItemView.getContext();

        this.ivLogo = pItemView.findViewById(R.id.cellIcon);
        this.tvServiceName = pItemView.findViewById(R.id.cellName);

        CardView cardView = pItemView.findViewById(R.id.cardView);

        // Only these two layouts get the scale animations; the scale-up keeps its end state while
        // focused, and the scale-down does not keep its end state.
        if(ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 3 || ClientConfigSettings.getInstance().getServiceLayout(this.isMobile) == 4)
        {
            Animation anim = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_120);
            anim.setFillAfter(true);
            this.animationFocused = anim;
            anim = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_120);
            anim.setFillAfter(false);
            this.animationNotFocused = anim;
        }

        // Some cell layouts have no cardView, so the radius is set only when the card exists and
        // rounded services are enabled.
        if (ClientConfigSettings.getInstance().roundedServices && cardView != null)
        {
            if(MainApplication.isMobile(context))
                cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius_mobile));
            else
                cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius));
        }

    }

    @Override
    public void selected()
    {
        // Listeners receive the app of this cell at the moment of selection, so a recycled holder
        // reports the app it now shows.
        ShowInfoData data = new ShowInfoData(1);
        data.app = this.app;
        NotificationCenter.fire(NotificationType.ShowInfo, this, data);
    }

}
