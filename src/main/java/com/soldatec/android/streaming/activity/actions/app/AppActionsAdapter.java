/*
 * Feeds the app row's RecyclerView from a filtered copy of the DataStore's app list. update builds
 * that copy and diffs it against the current list. It then swaps the list, sends the changes to
 * the RecyclerView and tells the row handler whether the row has any content. onCreateViewHolder
 * picks a cell layout from the device type and the configured service layout. onBindViewHolder
 * fills a cell's name, logo, app reference and click listener from the current list.
 */
package com.soldatec.android.streaming.activity.actions.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public final class AppActionsAdapter extends AbstractActionAdapter
{
    /**
     * Raw list whose items are cast to App when bound; it must be non-null before the RecyclerView
     * asks for a count, and only update replaces it afterwards.
     */
    public ArrayList apps;

    public AppActionsAdapter(@NonNull ActionListFragment actionListFragment,
                      @NonNull AbstractActionRowHandler rowHandler)
    {
        super(actionListFragment, rowHandler);
    }

    @Override
    public int getItemCount()
    {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context parentContext = parent.getContext();

        boolean isMobile = MainApplication.isMobile(parentContext);

        LayoutInflater layoutInflater = LayoutInflater.from(parentContext);
        View v;
        // Mobile and leanback devices always get the small cell; other devices choose between the
        // big and the normal cell by service layout, with 3 and 4 taking the big one.
        if(MainApplication.isMobile(parentContext) || parentContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            v = layoutInflater.inflate(R.layout.action_cell_app_mobile, parent, false); // inflates smaller view holder for mobile
        } else {
            if (ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 3 || ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 4)
                v = layoutInflater.inflate(R.layout.action_cell_app_big, parent, false);
            else
                v = layoutInflater.inflate(R.layout.action_cell_app, parent, false);
        }

        // With the white-border setting, the icon gets 5 dp of padding on every side, converted to
        // pixels for this context, so the card's background shows around it.
        if(ClientConfigSettings.getInstance().showServicesWhiteBorder)
        {
            View icon = v.findViewById(R.id.cellIcon);
            int pad = Utils.dpToPx(parentContext, 5);
            icon.setPadding(pad, pad, pad, pad);
        }

        AppCellViewHolder vh = new AppCellViewHolder(this, actionListFragment, rowHandler, v);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final AppCellViewHolder vh = (AppCellViewHolder) holder;

        // The position indexes the list set by the last update, which is the same list
        // getItemCount reported and the diff dispatched.
        App app = (App) this.apps.get(position);

        if(app.name.equalsIgnoreCase("oldflix"))
        {
            LogHelper.Log(app.toString());
        }

        vh.tvServiceName.setText(app.name);
        app.loadImageToView(vh.itemView.getContext(), vh.ivLogo);

        // Stored so the holder's selected() can send this app with its ShowInfo notification.
        vh.app = app;

        // The listener is set again on each bind, so a recycled holder launches the app now at
        // this position. An HTML5 app opens in a web view; an "app://" app is started, or its
        // market page is opened when it is not installed.
        vh.itemView.setOnClickListener(new ToolbarClickListener(app, 11));
    }

    /**
     * Must run on the UI thread, because it changes the list and dispatches updates to the
     * adapter; the row posts each call for that reason.
     */
    public void update(RecyclerView recyclerView)
    {
        DataStore dataStore = DataStore.getInst();
        Context context = ((ActionListFragment) this.actionListFragment).getContext();
        ArrayList<App> apps = new ArrayList<>();
        for (App app : (ArrayList<App>) dataStore.apps)
        {
            // An app is kept if it is installed or can be fetched from the market; otherwise it is
            // logged and left out, so it never appears as a cell.
            if (app.isInstalled(context) || app.canBeDownloadedFromMarket(context))
            {
                apps.add(app);
            }
            else
            {
                Log.w("DataStore", "App not available on this platform. Skipping: " + app.name + "(" + app.appId + ")");
            }
        }
        // The diff is computed while this.apps still holds the old list, and it is dispatched only
        // after the field is swapped, so the RecyclerView reads new counts as it applies the
        // changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(this.apps, apps));
        this.apps = apps;
        diffResult.dispatchUpdatesTo(this);

        // An empty result, for example when no app passes the filter, marks the row as having no
        // content; any other size marks it as filled.
        if(apps.isEmpty())
        {
            this.rowHandler.setRowContent(false);
        }
        else
        {
            this.rowHandler.setRowContent(true);
        }
    }

}
