/*
 * Runs one of many short UI tasks chosen by the integer given at construction, with the single
 * captured object cast to the type each case expects. Several cases belong to the login flow: 0
 * shows the InitializingLoginDialog through the fragment manager LoginDialog saved in show(), and
 * the default case dismisses it. Others handle numeric channel entry: cases 6 and 12 map typed
 * digits to the nearest channel number, move focus there and then reset the entry state and clear
 * the on-screen channel text through an UpdateChangeChannelText notification. The remaining cases
 * refresh adapters or views, set focus, or hide a list of frames.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.activity.MainFragmentRunnable;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridAdapter;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.activity.actions.service.ServiceCellViewHolder;
import com.soldatec.android.streaming.activity.actions.vod.SeriesEpisodesAdapter;
import com.soldatec.android.streaming.activity.actions.vod.SeriesEpisodesFilter;
import com.soldatec.android.streaming.activity.video.ChannelListAdapter;
import com.soldatec.android.streaming.activity.video.ChannelListDialog;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoginDialog$$ExternalSyntheticLambda0 implements Runnable {
    /**
     * Chooses the case in run(); 0 to 12 have their own branches and every other value dismisses
     * an InitializingLoginDialog.
     */
    public final int classId;
    /**
     * The captured object whose type depends on classId.
     */
    public final Object f$0;

    public LoginDialog$$ExternalSyntheticLambda0(Object target, int i) {
        this.classId = i;
        this.f$0 = target;
    }

    public final void run() {
        int i = 0;
        ILiveVideo video = null;
        // Stays -1 when no channel matches the typed number, so the focus runnable gets -1 instead
        // of a real EPG position.
        int epgPosition = -1;
        NotificationType notificationType = NotificationType.UpdateChangeChannelText;
        switch (this.classId) {
            case 0:
                LoginDialog loginDialog = (LoginDialog) this.f$0;
                // Uses the manager that LoginDialog.show() stored, so this case expects show() to
                // have run first.
                loginDialog.initializingLoginDialog.show(loginDialog.fragmentManager, "initializing_login_dialog");
                return;
            case 1:
                FragmentActivity fragmentActivity = (FragmentActivity) this.f$0;
                AlertDialog create = new AlertDialog.Builder(fragmentActivity, R.style.WrapContentDialog).setMessage(R.string.epgUnableWhileLoadingMessage).setPositiveButton(R.string.ok, null).create();
                // show() can throw IllegalStateException when the activity can no longer show
                // windows; the exception is logged and the task ends quietly.
                try {
                    create.show();
                    return;
                } catch (IllegalStateException e) {
                    Log.i("MainFragment", "showEpgUnableWhileLoadingMessage exception: " + e);
                    return;
                }
            case 2:
                MainActivity.tryToFocusView(((AbstractDialogFragment) this.f$0).getView());
                return;
            case 3:
                ((MainFragmentRunnable) this.f$0).mainFragment.videoContainer.refreshDrawableState();
                return;
            case 4:
                ((VideoAdvertsController) this.f$0).showAds = true;
                return;
            case 5:
                ((EpgGridAdapter) this.f$0).notifyDataSetChanged();
                return;
            case 6:
                EpgGridEventViewHolder epgGridEventViewHolder = (EpgGridEventViewHolder) this.f$0;
                DataStore inst = DataStore.getInst();
                int channelNumber = epgGridEventViewHolder.channelInput;
                // The channel-number array is filled lazily: when it is still null,
                // getStreamsAndServices(-1) is called first so the closest-value lookup has a list
                // to search.
                if (inst.streamsAndServicesLcn == null) {
                    inst.getStreamsAndServices(-1);
                }
                // The typed number is snapped to the closest existing channel number before
                // lookup, so an input with no exact channel still lands on a real one.
                IDiffUtilItem streamOrServiceByLcn = inst.getStreamOrServiceByLcn(Utils.getClosestValue(channelNumber, inst.streamsAndServicesLcn));
                if (streamOrServiceByLcn != null) {
                    // The result is fetched again by unique id to get it as an ILiveVideo.
                    video = DataStore.getInst().getStreamOrService(streamOrServiceByLcn.getUniqueId());
                }
                if (video != null) {
                    epgPosition = video.getCurrentEventEpgPosition();
                }
                Activity activity = (Activity) epgGridEventViewHolder.itemView.getContext();
                if (activity != null) {
                    // The focus change is posted with runOnUiThread so the view work runs on the
                    // UI thread; a null context skips it.
                    activity.runOnUiThread(new ValueRunnable(epgPosition, 3, epgGridEventViewHolder));
                }
                // Clearing the digit count and typed value lets the next key press start a fresh
                // number, and the empty text clears the on-screen entry.
                epgGridEventViewHolder.numberPressedPosition = 0;
                epgGridEventViewHolder.channelInput = 0;
                NotificationCenter.fire(notificationType, epgGridEventViewHolder, new UpdateChangeChannelTextData(""));
                return;
            case 7:
                TelemetryRecords telemetryRecords = (TelemetryRecords) this.f$0;
                telemetryRecords.storeAction(telemetryRecords.storeVodOrCatchupStartedActionRecord);
                return;
            case 8:
                ((ServiceCellViewHolder) this.f$0).updateImageEvent();
                return;

            case 9: {
                SeriesEpisodesAdapter seriesEpisodesAdapter = ((SeriesEpisodesFilter) this.f$0).mClient;
                RecyclerView recyclerView = seriesEpisodesAdapter.recyclerView;
                if (recyclerView != null) {
                    // Drops every recycled holder of every view type.
                    recyclerView.getRecycledViewPool().clear();
                }

                // Notifying after clearing the pool means rebinding cannot reuse any holder left
                // over from the earlier data.
                seriesEpisodesAdapter.notifyDataSetChanged();

                return;
            }
            case 10:
                RecyclerView recyclerView2 = (RecyclerView) this.f$0;
                // Tries layout position 1 first and falls back to 0; with a single item, position
                // 1 yields null and position 0 gets the focus, and with none nothing is focused.
                int position = 1;
                RecyclerView.ViewHolder viewHolder = null;
                while (viewHolder == null && position >= 0) {
                    viewHolder = recyclerView2.findViewHolderForLayoutPosition(position);
                    position--;
                }
                if (viewHolder != null) {
                    MainActivity.tryToFocusView(viewHolder.itemView);
                    return;
                }
                return;
            case 11:
                Iterator it = ((ArrayList) this.f$0).iterator();
                while (it.hasNext()) {
                    FrameLayout frameLayout = (FrameLayout) ((View) it.next());
                    // Null entries are skipped; INVISIBLE hides each frame but keeps its layout
                    // space.
                    if (frameLayout == null) {
                        continue;
                    } else {
                        frameLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return;

            case 12: {
                ChannelListDialog channelListDialog = (ChannelListDialog) this.f$0;
                ChannelListAdapter channelListAdapter = channelListDialog.adapter;
                int channelInput = channelListDialog.channelInput;
                int[] streamsAndServicesLcn = channelListAdapter.streamsAndServicesLcn;
                // Find the position of the channel number nearest to the typed input
                int smallestDistance = Integer.MAX_VALUE;
                int closestPosition = 0;
                // Linear search with a strict less-than, so ties keep the earlier index: input 7
                // over {1, 5, 10} gives distances 6, 2 and 3 and picks index 1, and over {5, 9}
                // both distances are 2 and index 0 wins; an empty array leaves index 0.
                for (int index = 0; index < streamsAndServicesLcn.length; index++) {
                    int[] distances = new int[streamsAndServicesLcn.length];
                    int distance = Math.abs(channelInput - streamsAndServicesLcn[index]);
                    distances[index] = distance;
                    if (distance < smallestDistance) {
                        closestPosition = index;
                        smallestDistance = distance;
                    }
                }
                // Scrolls the list and focuses the chosen row.
                TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(channelListAdapter.mRecyclerView, closestPosition);

                // Resets entry state and clears the channel text, as the EPG grid case does.
                channelListDialog.numberPressedPosition = 0;
                channelListDialog.channelInput = 0;
                NotificationCenter.fire(notificationType, channelListDialog, new UpdateChangeChannelTextData(""));
                return;
            }

            // Reached with id 13 from the login success path, and any other id also lands here.
            default:
                ((InitializingLoginDialog) this.f$0).dismissAllowingStateLoss();
                return;
        }
    }
}
