/*
 * Runs the reaction to a notification for one of many screens: classId selects a branch, and
 * target is cast to the listener that registered it. Many branches just close a dialog or remove a
 * fragment. Others refresh content by reading DataStore and then applying the view change through
 * post or runOnUiThread. The longest branch, 3, rebuilds the advert list, downloading missing
 * video files before diffing against the list on screen. Apart from its two final fields, the
 * handler keeps no state; everything else lives in the target's own fields.
 */
package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.activity.video.VideoAdvertSource;
import com.soldatec.android.streaming.activity.info.InfoPanelRunnable;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainFragment$$ExternalSyntheticLambda44;
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.AdvancedConfigurationDialog;
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.ParentalControlMenuDialog;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertActionRow;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsAdapter;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertsFragment;
import com.soldatec.android.streaming.activity.actions.adverts.VideoAdvertsController;
import com.soldatec.android.streaming.activity.actions.app.AppActionRow;
import com.soldatec.android.streaming.activity.actions.app.AppActionsAdapter;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupGroupsActionsAdapter;
import com.soldatec.android.streaming.activity.actions.epg.EpgActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragmentSetVideoRunnable;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchPresenter;
import com.soldatec.android.streaming.activity.info.AppInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupGroupInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupInfoFragment;
import com.soldatec.android.streaming.activity.video.ControllerViewHandler;
import com.soldatec.android.streaming.activity.video.ControllerViewRunnable;
import com.soldatec.android.streaming.activity.video.DvbInfoFragment;
import com.soldatec.android.streaming.activity.weather.WeatherFragment;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Openweather;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;


/**
 * classId must match the target's concrete type, or the cast in onNotification throws
 * ClassCastException when the notification fires.
 */
public final class NotificationHandler implements INotificationNoDataCallback {
    public final int classId;
    /**
     * Listener this reaction belongs to; each branch casts it to the type it expects.
     */
    public final INotificationListener target;

    public NotificationHandler(INotificationListener obj, int id) {
        this.classId = id;
        this.target = obj;
    }

    @Override
    public final void onNotification(Object data) {
        // Stays null unless branch 16 finds a weather entry; declared here only for that branch.
        Openweather openweather = null;
        switch (this.classId) {
            case 0:
                ((QrDialog) this.target).dismissAllowingStateLoss();
                return;
            case 1:
                Fragment advancedConfigurationDialog = (AdvancedConfigurationDialog) this.target;
                FragmentManager fragmentManager = advancedConfigurationDialog.getFragmentManager();
                // With no fragment manager nothing is removed and the notification is ignored.
                if (fragmentManager != null) {
                    FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                    backStackRecord.remove(advancedConfigurationDialog);
                    backStackRecord.commit();
                    return;
                }
                return;
            case 2:
                Fragment parentalControlMenuDialog = (ParentalControlMenuDialog) this.target;
                FragmentActivity activity = parentalControlMenuDialog.getActivity();
                // Without an attached activity the dialog cannot be removed, so nothing happens.
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.remove(parentalControlMenuDialog);
                    transaction.commit();
                    return;
                }
                return;
            case 3:
                AdvertsAdapter advertsAdapter = ((AdvertsFragment) this.target).advertsAdapter;
                advertsAdapter.getClass();
                // Adverts for the adapter's locations are filtered into newAdverts: type 1 is kept
                // as is, type 2 only with a local video file, and other types are logged and
                // dropped.
                ArrayList<Advert> adverts = DataStore.getInst().getAdverts(advertsAdapter.mAdLocations);
                ArrayList newAdverts = new ArrayList();
                for (Advert advert : adverts) {
                    int type = advert.type;
                    if (type == 1) {
                        newAdverts.add(advert);
                    } else if (type != 2) {
                        Log.d("AdvertsAdapter", "ad " + advert.name + " not supported");
                    } else {
                        // Video adverts are only shown once the file is available locally
                        Context context = advertsAdapter.context;
                        if (new File(AdvertsAdapter.getAdvertVideoLocalPath(context, advert)).exists()) {
                            newAdverts.add(advert);
                        } else {
                            Log.i("AdvertsAdapter", "Called downloadVideoAdvert for ad " + advert.name);
                            File file;
                            // A null or empty advertFile URL is logged and the advert dropped from
                            // the new list.
                            if (advert.advertFile == null) {
                                Log.e("AdvertsAdapter", "Null file url");
                            } else if (advert.advertFile.isEmpty()) {
                                Log.e("AdvertsAdapter", "Empty file url");
                            } else {
                                Uri uri = Uri.parse(advert.advertFile);
                                String extension;
                                // content URIs take their extension from the resolver's MIME type;
                                // any other URI takes it from the file extension of its path.
                                if (uri.getScheme().equals("content")) {
                                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
                                } else {
                                    extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
                                }
                                Log.i("AdvertsAdapter", "getMimeType " + extension + " for ad " + advert.advertFile);
                                // Without a usable extension the advert is dropped silently.
                                if (extension != null && !extension.isEmpty()) {
                                    try {
                                        file = new File(AdvertsAdapter.getAdvertVideoLocalPath(context, advert));
                                        // A file already at the target path is deleted first; if
                                        // deletion fails the advert is skipped.
                                        if (file.exists()) {
                                            Log.i("AdvertsAdapter", "File exists, deleting");
                                            if (!file.delete()) {
                                                Log.e("AdvertsAdapter", "Error deleting file " + file.getName());
                                                continue;
                                            }
                                        }
                                        Log.i("AdvertsAdapter", "Got all info, now start download from: " + advert.advertFile);
                                        // The download runs synchronously on the thread delivering
                                        // the notification, and the whole body is written in one
                                        // call; try-with-resources closes the stream even if write
                                        // fails.
                                        byte[] download = Utils.download(advert.advertFile);
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                            fileOutputStream.write(download);
                                        }
                                    } catch (IOException e) {
                                        Log.e("AdvertsAdapter", "Exception while downloading the advert video: " + advert.name, e);
                                        e.printStackTrace();
                                        continue;
                                    }
                                    // Reached only after the file was written, so a kept video
                                    // advert has its local file.
                                    newAdverts.add(advert);
                                }
                            }
                        }
                    }
                }
                if (newAdverts.isEmpty()) {
                    Log.i("AdvertsAdapter", "called update, No Adverts found for locations " + Advert.decodeAdvertsLocations(advertsAdapter.mAdLocations));
                } else {
                    Log.d("AdvertsAdapter", "called update, New adverts for locations " + Advert.decodeAdvertsLocations(advertsAdapter.mAdLocations) + " size: " + newAdverts.size() + " adverts: " + newAdverts);
                }
                // The diff is computed here against the adapter's current list, and only the swap
                // is posted to the RecyclerView, so setAdverts gets the new list and its matching
                // diff together.
                StandardDiffUtilsCallback standardDiffUtilsCallback = new StandardDiffUtilsCallback(advertsAdapter.adverts, newAdverts);
                DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(standardDiffUtilsCallback);
                advertsAdapter.advertsFragment.rvAdverts.post(() -> advertsAdapter.setAdverts(newAdverts, calculateDiff));
                return;
            case 4:
                ((VideoAdvertSource) this.target).onAdvertsRefreshed$1();
                return;
            case 5:
                ((VideoAdvertsController) this.target).onAdvertsRefreshed();
                return;
            case 6:
                AppActionRow appActionRow = (AppActionRow) this.target;
                // The refresh runs later on the RecyclerView's message queue, passing the same
                // RecyclerView to update.
                appActionRow.rvElements.post(() -> ((AppActionsAdapter) appActionRow.adapter).update(appActionRow.rvElements));
                return;
            case 7:
                AdvertActionRow advertActionRow = (AdvertActionRow) this.target;
                CatchupGroupsActionsAdapter catchupGroupsAdapter = (CatchupGroupsActionsAdapter) advertActionRow.advertsFragment;
                // Only mode 1 refreshes the catchup groups; other modes ignore the notification.
                if (catchupGroupsAdapter.mode == 1) {
                    catchupGroupsAdapter.updateModeCatchupGroups(advertActionRow.rvElements, true);
                    return;
                }
                return;
            case 8:
                EpgActionRow epgActionRow = (EpgActionRow) this.target;
                epgActionRow.getClass();
                // ActionRowRunnable variant 21 is posted to the header button's queue rather than
                // run inline.
                epgActionRow.headerButton.post(new ActionRowRunnable(epgActionRow, 21));
                return;
            case 9:
                VodInfoFullscreenFragment vodInfoFullscreenFragment = (VodInfoFullscreenFragment) this.target;
                // Without a current video nothing happens. Otherwise the video is read again by
                // id; if DataStore no longer has it, the screen closes through onBackPressed.
                if (vodInfoFullscreenFragment.video != null) {
                    Video video = DataStore.getInst().getVideo(vodInfoFullscreenFragment.video.videoId);
                    if (video == null) {
                        vodInfoFullscreenFragment.onBackPressed();
                        return;
                    } else {
                        // The fresh Video object is applied on the UI thread via variant 1 of the
                        // set-video runnable.
                        vodInfoFullscreenFragment.getActivity().runOnUiThread(new VodInfoFullscreenFragmentSetVideoRunnable(vodInfoFullscreenFragment, video, 1));
                        return;
                    }
                }
                return;
            case 10:
                VodSearchPresenter presenter = ((VodSearchFragment) this.target).mPresenter;
                // The filter is reapplied with the presenter's own query over vodListContent; a
                // null presenter is only logged.
                if (presenter != null) {
                    String query = presenter.query;
                    presenter.setFiltering(presenter.vodListContent, query);
                    return;
                } else {
                    Log.e("VodSearchFragment", "mPresenter is null");
                    return;
                }
            case 11:
                AppInfoFragment appInfoFragment = (AppInfoFragment) this.target;
                View appView = appInfoFragment.getView();
                // The refresh is posted only when both the fragment view and its app exist.
                if (appView != null) {
                    App app = appInfoFragment.app;
                    if (app != null) {
                        appView.post(new InfoPanelRunnable(appInfoFragment, appView, app, 12));
                        return;
                    }
                    return;
                }
                return;
            case 12:
                CatchupGroupInfoFragment catchupGroupInfoFragment = (CatchupGroupInfoFragment) this.target;
                View view = catchupGroupInfoFragment.getView();
                CatchupGroup catchupGroup = catchupGroupInfoFragment.catchupGroup;
                Integer dayPointerIndex = catchupGroupInfoFragment.dayPointerIndex;
                // Needs both group and view; dayPointerIndex may be null and is passed on
                // unchanged.
                if (!(catchupGroup == null || view == null)) {
                    view.post(new InfoPanelRunnable(catchupGroupInfoFragment, catchupGroup, dayPointerIndex, 13));
                    return;
                }
                return;
            case 13:
                CatchupInfoFragment catchupInfoFragment = (CatchupInfoFragment) this.target;
                View infoView = catchupInfoFragment.getView();
                CatchupGroup infoCatchupGroup = catchupInfoFragment.catchupGroup;
                Catchup catchup = catchupInfoFragment.catchup;
                // Only group and view are checked; catchup may be null and is handed to the
                // runnable as is.
                if (!(infoCatchupGroup == null || infoView == null)) {
                    infoView.post(new InfoPanelRunnable(catchupInfoFragment, infoCatchupGroup, catchup, 14));
                    return;
                }
                return;
            case 14:
                ControllerViewHandler controllerViewHandler = (ControllerViewHandler) this.target;
                controllerViewHandler.getClass();
                // With a positive catchup quota the record views are looked up. Only a Catchup
                // current video then posts runnable 3 if it is recorded, or, after
                // updateRecordButton(false), runnable 4.
                if (DataStore.getInst().catchupRecordingMinutesLimit > 0) {
                    controllerViewHandler.record = (ImageButton) controllerViewHandler.controllerView.findViewById(R.id.record);
                    controllerViewHandler.recordHint = (TextView) controllerViewHandler.controllerView.findViewById(R.id.recordHint);
                    controllerViewHandler.recordHidden = (ImageButton) controllerViewHandler.controllerView.findViewById(R.id.recordHidden);
                    if ((controllerViewHandler.currentVideo instanceof Catchup)) {
                        if (((Catchup) controllerViewHandler.currentVideo).isRecorded) {
                            controllerViewHandler.controllerView.post(new ControllerViewRunnable(controllerViewHandler, 3));
                            return;
                        } else {
                            controllerViewHandler.updateRecordButton(false);
                            controllerViewHandler.controllerView.post(new ControllerViewRunnable(controllerViewHandler, 4));
                            return;
                        }
                    }
                    return;
                } else {
                    // Without a quota, runnable 5 is posted on the old record button if there was
                    // one, and then all three references are cleared.
                    if (controllerViewHandler.record != null) {
                        controllerViewHandler.record.post(new ControllerViewRunnable(controllerViewHandler, 5));
                    }
                    controllerViewHandler.record = null;
                    controllerViewHandler.recordHint = null;
                    controllerViewHandler.recordHidden = null;
                    return;
                }
            case 15:
                ((DvbInfoFragment) this.target).getClass();
                return;
            case 16:
                Fragment weatherFragment = (WeatherFragment) this.target;
                FragmentActivity weatherActivity = weatherFragment.getActivity();
                if (weatherActivity != null) {
                    // Passes the first configured weather entry, or null when the config or its
                    // list is missing or empty.
                    ClientConfig clientConfig = DataStore.getInst().clientConfig;
                    if (clientConfig != null) {
                        ArrayList weathers = clientConfig.weathers;
                        if (!(weathers == null || weathers.isEmpty())) {
                            openweather = (Openweather) clientConfig.weathers.get(0);
                        }
                    }
                    weatherActivity.runOnUiThread(new MainFragment$$ExternalSyntheticLambda44(weatherFragment, 8, openweather));
                    return;
                }
                return;
            case 17:
                ((AboutMobileDialog) this.target).dismissAllowingStateLoss();
                return;
            case 18:
                ((AbstractDialog) this.target).dismiss();
                return;
            case 19:
                ((BuyRentDialog) this.target).dismissAllowingStateLoss();
                return;
            case 20:
                ((HotelWelcomeMessageDialog) this.target).dismissAllowingStateLoss();
                return;
            case 21:
                InitializingDialogFacade builder = (InitializingDialogFacade) this.target;
                // The closed flag makes this run once: it is set before the test, so later
                // notifications find it true and return.
                boolean alreadyHandled = builder.closed;
                builder.closed = true;
                if (!alreadyHandled) {
                    InitializingDialog initializingDialog = builder.dialog;
                    if (initializingDialog != null) {
                        // The dialog's text is saved, with null turned into an empty string,
                        // before the dialog is dismissed and its reference cleared; only then is
                        // setText called.
                        String text = initializingDialog.m_text;
                        if (text == null) {
                            text = "";
                        }
                        initializingDialog.dismiss();
                        builder.dialog = null;
                        builder.setText(text);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                ((InputPinDialog) this.target).dismissAllowingStateLoss();
                return;
            case 23:
                ((LoginDialog) this.target).dismissAllowingStateLoss();
                return;
            case 24:
                ((PinDialog) this.target).dismissAllowingStateLoss();
                return;
            case 25:
                ((RestartPlaybackDialog) this.target).dismiss();
                return;
            default:
                ((TestConnectionDialog) this.target).dismissAllowingStateLoss();
                return;
        }
    }
}
