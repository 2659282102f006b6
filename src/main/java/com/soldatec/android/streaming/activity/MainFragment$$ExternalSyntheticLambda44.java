/*
 * Runs deferred work for several classes, chosen by classId, with f$0 as the object acted on and
 * f$1 as its data. The cases open or refresh the VOD info screen and centre a view or focus a
 * channel in an action row. Others fill the series screen and show channel text, a dialog, a
 * channel switch or a stream restart in VideoFragment, or set weather data. The last applies a
 * thread factory's nice level before running a wrapped task. No state is kept between runs apart
 * from what each case writes into its target.
 */
package com.soldatec.android.streaming.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionsAdapter;
import com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.activity.video.PositiveButtonFocusListener;
import com.soldatec.android.streaming.activity.weather.WeatherFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Openweather;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.jobs.NiceLevelThreadFactory;
import com.soldatec.android.streaming.notifications.datatypes.FocusServiceChannelData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

/**
 * Runnable over two untyped captures, f$0 and f$1, cast according to classId. A wrong pairing
 * fails with ClassCastException.
 */
public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda44 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda44(Object obj, int i, Object obj2) {
        this.classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.classId;
        Object obj = this.f$1;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                MainFragment mainFragment = (MainFragment) obj2;
                FragmentActivity fragmentActivity = (AppCompatActivity) mainFragment.getActivity();
                if (fragmentActivity != null) {
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    FragmentManager fragmentManager = supportFragmentManager;
                    // -1 stands for no current VOD. j takes the playing video's id only when its
                    // content type is 5, and is passed on as currentVideoId.
                    long j = -1;
                    VodInfoFullscreenFragment vodInfoFullscreenFragment = (VodInfoFullscreenFragment) fragmentManager.findFragmentByTag("vod_info_fullscreen_fragment");
                    if (mainFragment.videoFragment.getCurrentVideoContentType() == 5) {
                        j = mainFragment.videoFragment.getCurrentVideoUniqueId();
                    }
                    OpenVodInfoFullscreenFragmentData openVodInfoFullscreenFragmentData = (OpenVodInfoFullscreenFragmentData) obj;
                    // Three paths exist. A hidden existing fragment is shown and refilled, a
                    // visible one is only refilled, and a missing one is created with both ids as
                    // arguments and opened through openFragment.
                    if (vodInfoFullscreenFragment != null) {
                        if (!vodInfoFullscreenFragment.isVisible()) {
                            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                            backStackRecord.show(vodInfoFullscreenFragment);
                            vodInfoFullscreenFragment.initData(openVodInfoFullscreenFragmentData.videoId, j);
                            // The focusability is saved before descendants are blocked. This lets
                            // the pop loop restore it when stackSize returns to 0.
                            if (mainFragment.mainFragmentLayout.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                mainFragment.origFocusSetting = mainFragment.mainFragmentLayout.getDescendantFocusability();
                            }
                            mainFragment.mainFragmentLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            // commit() does not allow state loss, so a commit after
                            // the state is saved throws.
                            backStackRecord.commit();
                            return;
                        }
                        vodInfoFullscreenFragment.initData(openVodInfoFullscreenFragmentData.videoId, j);
                        return;
                    }
                    // The new fragment gets the same two ids through its arguments bundle, where
                    // the other paths use initData.
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoId", openVodInfoFullscreenFragmentData.videoId);
                    bundle.putLong("currentVideoId", j);
                    VodInfoFullscreenFragment vodInfoFullscreenFragment2 = new VodInfoFullscreenFragment();
                    vodInfoFullscreenFragment2.setArguments(bundle);
                    mainFragment.openFragment(vodInfoFullscreenFragment2, "vod_info_fullscreen_fragment");
                    return;
                }
                return;
            case 1:
                AbstractRecyclerViewActionRowHandler abstractRecyclerViewActionRowHandler = (AbstractRecyclerViewActionRowHandler) obj2;
                RecyclerView recyclerView = abstractRecyclerViewActionRowHandler.rvElements;
                Rect rect = new Rect();
                View view = (View) obj;
                view.getGlobalVisibleRect(rect);
                // The centre offset is computed once, from the first view passed in, and then
                // cached, so later views are centred as if they had that same width.
                if (!abstractRecyclerViewActionRowHandler.recyclerViewPositionsSettedUp) {
                    Rect rect2 = new Rect();
                    view.getGlobalVisibleRect(rect2);
                    Rect rect3 = new Rect();
                    abstractRecyclerViewActionRowHandler.rvElements.getGlobalVisibleRect(rect3);
                    // Example: a list with left 100 and width 1000 and a view of width 200 give
                    // (1000 - 200) / 2 + 100 = 500, the left edge a view needs in order to sit
                    // centred.
                    abstractRecyclerViewActionRowHandler.recyclerViewAdapterHorizontalMiddle = ((rect3.width() - rect2.width()) / 2) + rect3.left;
                    abstractRecyclerViewActionRowHandler.recyclerViewPositionsSettedUp = true;
                }
                // With the middle at 500, a view whose left edge is at 800 scrolls by 300 and
                // lands at 500. A negative difference scrolls the other way.
                recyclerView.scrollBy(rect.left - abstractRecyclerViewActionRowHandler.recyclerViewAdapterHorizontalMiddle, 0);
                return;
            case 2:
                ServicesActionRow servicesActionRow = (ServicesActionRow) obj2;
                // Does nothing when the list is empty, when the unique id is not in DataStore, or
                // when the adapter reports -1 for it.
                if (((ServicesActionsAdapter) servicesActionRow.adapter).getItemCount() > 0) {
                    ILiveVideo streamOrService = DataStore.getInst().getStreamOrService(((FocusServiceChannelData) obj).uniqueId);
                    if (streamOrService != null) {
                        int positionOfStreamOrService = ((ServicesActionsAdapter) servicesActionRow.adapter).getPositionOfStreamOrService(streamOrService);
                        if (positionOfStreamOrService != -1) {
                            TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(servicesActionRow.rvElements, positionOfStreamOrService);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                SeriesInfoFullscreenFragment seriesInfoFullscreenFragment = (SeriesInfoFullscreenFragment) obj2;
                seriesInfoFullscreenFragment.getClass();
                // The data is an array whose first element is the series Video. Any further
                // elements are ignored.
                seriesInfoFullscreenFragment.setSerie((Video) ((Object[]) obj)[0]);
                return;
            case 4:
                VideoFragment videoFragment = (VideoFragment) obj2;
                videoFragment.getClass();
                UpdateChangeChannelTextData updateChangeChannelTextData = (UpdateChangeChannelTextData) obj;
                String str = updateChangeChannelTextData.channelText;
                videoFragment.tvChangeChannel.setVisibility(View.VISIBLE);
                videoFragment.tvChangeChannel.setText(updateChangeChannelTextData.channelText);
                return;
            case 5:
                VideoFragment videoFragment2 = (VideoFragment) obj2;
                videoFragment2.getClass();
                AlertDialog create = ((AlertDialog.Builder) obj).create();
                // The show listener is attached before show, so it runs for this display of the
                // dialog.
                create.setOnShowListener(new PositiveButtonFocusListener(create, 0));
                create.show();
                return;
            case 6:
                VideoFragment videoFragment3 = (VideoFragment) obj2;
                // Both controllers get the new service and the player flag.
                videoFragment3.controllerUM.setCurrentVideo((Service) obj, videoFragment3.usingExoPlayer);
                videoFragment3.controllerExo.setCurrentVideo((Service) obj, videoFragment3.usingExoPlayer);
                // The controller appears for the configured timeout only while the channel list
                // dialog is not showing.
                if (!videoFragment3.isShowingChannelListDialog) {
                    videoFragment3.showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec);
                }
                // Then the old picture is cleared. Without ExoPlayer the plain video view is
                // cleared, otherwise the player's media items are.
                if (!videoFragment3.usingExoPlayer) {
                    videoFragment3.clearVideoView();
                    return;
                }
                if (videoFragment3.exoPlayer != null) {
                    // With decoderReuse set, stop() is skipped and the player is only emptied.
                    if (!videoFragment3.decoderReuse) {
                        Log.d("VideoFragment", "calling exoPlayer.stop()");
                        videoFragment3.exoPlayer.stop();
                    }
                    videoFragment3.exoPlayer.clearMediaItems();
                    return;
                }
                return;
            case 7:
                String str2 = (String) obj;
                VideoFragment videoFragment4 = (VideoFragment) obj2;
                // Only the VideoView path restarts. With ExoPlayer the case returns before
                // lastSwitchTimestamp changes.
                if (videoFragment4.usingExoPlayer) {
                    return;
                }
                videoFragment4.videoView.stopPlayback();
                try {
                    videoFragment4.videoView.setVideoPath(str2);
                    videoFragment4.videoView.start();
                } catch (IllegalStateException e) {
                    Log.i("VideoFragment", "catch IllegalStateException while restarting video: ", e);
                }
                // Updated even when the restart threw and the exception was only logged.
                videoFragment4.lastSwitchTimestamp = System.currentTimeMillis();
                return;
            case 8:
                WeatherFragment weatherFragment = (WeatherFragment) obj2;
                weatherFragment.setWeather((Openweather) obj);
                return;
            default:
                NiceLevelThreadFactory niceLevelThreadFactory = (NiceLevelThreadFactory) obj2;
                // Process.setThreadPriority(int) changes the calling thread, so this must run on
                // the new thread, before the wrapped task starts.
                android.os.Process.setThreadPriority(niceLevelThreadFactory.threadNiceLevel);
                ((Runnable) obj).run();
                return;
        }
    }
}
