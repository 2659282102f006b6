/*
 * Builds the info panel for one app. onCreateView inflates the panel and picks one of three cell
 * layouts for the service stub from the device type and the configured service layout. It then
 * applies optional rounding and padding from the client config and keeps references to the logo
 * and text views. setApp later fills those views, so it can only run after onCreateView. The
 * TvAppsRefreshed listener registered on creation is removed from every notification type in
 * onDestroyView.
 */
package com.soldatec.android.streaming.activity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class AppInfoFragment extends AbstractFragment {

    /**
     * Holds the app last passed to setApp and stays null until then.
     */
    public App app;

    public ImageView ivLogo;
    public TextView tvAppName;
    public TextView tvAppDescription;
    public TextView tvAppCellName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_info_fragment, container, false);
        Context ctx = inflater.getContext();

        // This flag is passed to getServiceLayout, so the configured layout can differ between
        // mobile and other devices.
        boolean isMobile = MainApplication.isMobile(ctx);

        ViewStub service = v.findViewById(R.id.actionCellService);

        // Mobile and leanback (TV) devices always get the mobile cell, whatever the config says.
        // For example, a leanback device with service layout 3 still gets action_cell_app_mobile.
        if (MainApplication.isMobile(ctx) || ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            service.setLayoutResource(R.layout.action_cell_app_mobile);
        } else if (ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 2 || ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 3 || ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 4) {
            // Only service layouts 2, 3 and 4 choose the big cell. Any other value falls through
            // to the default cell.
            service.setLayoutResource(R.layout.action_cell_app_big);
        } else {
            service.setLayoutResource(R.layout.action_cell_app);
        }

        // The stub is replaced by the chosen layout, so setLayoutResource must run before this.
        // The returned root is the cell the styling below applies to.
        View cell = service.inflate();

        if (ClientConfigSettings.getInstance().roundedServices) {
            View cardView = cell.findViewById(R.id.cardView);
            // instanceof is false when findViewById returns null, so a cell without a CardView
            // skips the rounding.
            if (cardView instanceof CardView) {
                ((CardView) cardView).setRadius(Utils.dpToPx(ctx, 5));
            }
        }
        if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
            View logo = cell.findViewById(R.id.cellIcon);
            // 5 dp is converted to pixels for the current density and applied on all four sides of
            // the icon.
            int padding = Utils.dpToPx(ctx, 5);
            logo.setPadding(padding, padding, padding, padding);
        }

        // The lookups go through the fragment root, which now contains the inflated cell, so ids
        // such as cellIcon and cellName are found inside it.
        ivLogo = v.findViewById(R.id.cellIcon);
        tvAppName = v.findViewById(R.id.tvAppName);
        tvAppDescription = v.findViewById(R.id.tvAppDescription);
        tvAppCellName = v.findViewById(R.id.cellName);

        // The cell is only a display element here, so it must not take focus.
        cell.setFocusable(false);
        cell.setFocusableInTouchMode(false);

        // The handler is empty. Registering ties the fragment to the notification center until
        // onDestroyView removes it.
        NotificationCenter.addListener(NotificationType.TvAppsRefreshed, this, notification -> {
        }, false);

        return v;
    }


    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is torn down, so no notification reaches a
        // fragment whose views are gone.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }


    /**
     * ivLogo and the text views are used without null checks, so this must run after onCreateView,
     * and app must be non-null.
     */
    public void setApp(App app) {
        this.app = app;

        app.loadImageToView(ivLogo.getContext(), ivLogo);
        tvAppName.setText(this.app.name);
        tvAppDescription.setText(this.app.description);
        // The app name appears twice: in the header text and in the cell label.
        tvAppCellName.setText(this.app.name);
    }
}
