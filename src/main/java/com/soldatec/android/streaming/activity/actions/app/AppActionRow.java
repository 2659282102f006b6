/*
 * Shows the device's apps as one action row: a RecyclerView filled by an AppActionsAdapter and,
 * where the layout has an advert area, an AdvertsFragment placed inside it. The adapter starts
 * with an empty list and is filled by a posted update. Later TvAppsRefreshed notifications post
 * the same update again. The advert callback shows or hides the advert area, and if the row had
 * focus when no adverts come back, it hands focus back to the ActionListFragment. The notification
 * listener added here is removed again in finalize.
 */
package com.soldatec.android.streaming.activity.actions.app;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.ArrayList;

public final class AppActionRow extends AbstractRecyclerViewActionRowHandler
{
    /**
     * Null when the content view has no appsAdvertLayout; advertsFragment then stays null and no
     * advert fragment is added.
     */
    public final FrameLayout frameLayoutAd;
    public AdvertsFragment advertsFragment = null;

    public AppActionRow(@NonNull ActionListFragment fragment,
                 @NonNull View vHeader,
                 @NonNull View vContent,
                 @NonNull String title)
    {
        super(fragment, vHeader, vContent, title);

        final AppActionsAdapter adapter = new AppActionsAdapter(fragment, this);
        this.adapter = adapter;
        // Set before the adapter is attached, because getItemCount reads apps.size() and would
        // fail on a null list.
        adapter.apps = new ArrayList<>();
        rvElements.setAdapter(adapter);

        // The first fill is posted to the view's queue, so it runs after this constructor has
        // returned.
        rvElements.post(() ->
        {
            adapter.update(rvElements);
        });

        frameLayoutAd = vContent.findViewById(R.id.appsAdvertLayout);
        if (frameLayoutAd != null)
        {
            ArrayList<Integer> zoneIDs = new ArrayList<>();
            zoneIDs.add(Integer.valueOf(11));
            zoneIDs.add(Integer.valueOf(12));

            final AppActionRow tmpActRow = this;

            // When no adverts arrive, the frame is hidden, and if focus sat in this row the list
            // fragment is told to move it, so focus does not stay in a hidden area.
            advertsFragment = AdvertsFragment.newInstance(
                    hasAdverts ->
                    {
                        tmpActRow.frameLayoutAd.setVisibility(hasAdverts ? View.VISIBLE : View.GONE);
                        if (!hasAdverts && tmpActRow.hasContentFocus())
                        {
                            AppActionRow.this.actionListFragment.onReleaseOwnFocus(tmpActRow);
                        }
                    },
                    zoneIDs,
                    3);

            // A null manager means the fragment is not attached; the row must therefore be built
            // while its fragment is attached, or construction fails.
            FragmentManager fm = this.actionListFragment.getFragmentManager();
            if (null == fm)
                throw new AssertionError("Fragment manager is null");
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes any fragment already in the advert layout before adding this one;
            // commit applies the change later, not at once.
            ft.replace(R.id.appsAdvertLayout, advertsFragment, "app_adverts_fragment");
            ft.commit();
        }

        NotificationCenter.addListener(NotificationType.TvAppsRefreshed, this, sender ->
        {
            // Posted, so the list is changed on the UI thread.
            this.rvElements.post(() -> ((AppActionsAdapter) this.adapter).update(this.rvElements));
        }, false);
    }

    @Override
    public void finalize() throws Throwable
    {
        // Undoes the addListener call in the constructor by dropping this row from every
        // notification type.
        NotificationType.removeListenerFromAllTypes(this);

        super.finalize();
    }

    @Override
    public void onHeaderButtonClicked(View v)
    {

    }

    @Override
    public boolean selectCurrentContent(long dataStoreId)
    {
        // The id is not used; selecting this row always scrolls to and focuses the first cell and
        // reports success.
        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvElements, 0);
        return true;
    }

    @Override
    public void onRowVisibilityChanged(int visibility)
    {

    }

}
