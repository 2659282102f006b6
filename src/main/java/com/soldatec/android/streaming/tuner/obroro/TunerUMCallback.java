package com.soldatec.android.streaming.tuner.obroro;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;

import com.soldatec.android.streaming.activity.info.InfoPanelRunnable;
import com.soldatec.android.streaming.activity.MainFragment$$ExternalSyntheticLambda44;
import com.soldatec.android.streaming.activity.actions.AbstractRecyclerViewActionRowHandler;
import com.soldatec.android.streaming.activity.actions.other.TelemetryRecords;
import com.soldatec.android.streaming.activity.actions.service.ServiceCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServiceCellUpdateRunnable;
import com.soldatec.android.streaming.activity.actions.service.ServiceEventCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServiceLineCellViewHolder;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.SetSerieRunnable;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodInfoFullscreenFragmentSetVideoRunnable;
import com.soldatec.android.streaming.activity.info.AppInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupGroupInfoFragment;
import com.soldatec.android.streaming.activity.info.CatchupInfoFragment;
import com.soldatec.android.streaming.activity.info.EpgEventInfoFragment;
import com.soldatec.android.streaming.activity.info.InfoFragment;
import com.soldatec.android.streaming.activity.info.InfoFragment$$ExternalSyntheticLambda2;
import com.soldatec.android.streaming.activity.info.InfoFragment$5;
import com.soldatec.android.streaming.activity.info.ServiceInfoFragment;
import com.soldatec.android.streaming.activity.info.TextInfoFragment;
import com.soldatec.android.streaming.activity.info.VodInfoFragment;
import com.soldatec.android.streaming.activity.video.ChannelListCellViewHolder;
import com.soldatec.android.streaming.activity.video.EventUpdateRunnable;
import com.soldatec.android.streaming.activity.video.ControllerViewHandler;
import com.soldatec.android.streaming.activity.video.ControllerViewRunnable;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.data.Stream;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationData;
import com.soldatec.android.streaming.notifications.INotificationDataCallback;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.FocusServiceChannelData;
import com.soldatec.android.streaming.notifications.datatypes.IndependentVolumeEnabledModifiedData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.notifications.datatypes.TelemetryRecordsReportStatusData;
import com.soldatec.android.streaming.notifications.datatypes.VodInfoRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.VodSeriesInfoRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.io.File;
import java.util.ArrayList;

/**
 * A single callback class dispatches on callbackId. Each id expects its own listener type and
 * notification data type, and a mismatch fails with ClassCastException.
 */
public final class TunerUMCallback implements INotificationDataCallback {
    public final int callbackId;
    public final INotificationListener listener;

    public TunerUMCallback(INotificationListener iNotificationListener, int i) {
        this.callbackId = i;
        this.listener = iNotificationListener;
    }

    @Override // com.soldatec.android.streaming.notifications.INotificationDataCallback
    public final void onNotificationWithData(INotificationData iNotificationData) {
        switch (this.callbackId) {
            // Id 0 expects a TunerUM listener with IndependentVolumeEnabledModifiedData.
            case 0:
                IndependentVolumeEnabledModifiedData independentVolumeEnabledModifiedData = (IndependentVolumeEnabledModifiedData) iNotificationData;
                TunerUM tunerUM = (TunerUM) this.listener;
                tunerUM.independentVolumeEnabled = independentVolumeEnabledModifiedData.independentVolumeEnabled;
                // The global volume switch is turned off only when both the client config and the
                // notification enable independent volume. In every other case it is turned on.
                if (ClientConfigSettings.getInstance().independentVolumeByService && tunerUM.independentVolumeEnabled) {
                    try {
                        tunerUM.dvbSetting.setGlobalVolumeSwitch(false);
                    } catch (NoSuchMethodError e) {
                        Log.e("TunerUM", "setGlobalVolumeSwitch not implemented on this platform");
                    }
                } else {
                    try {
                        tunerUM.dvbSetting.setGlobalVolumeSwitch(true);
                    } catch (NoSuchMethodError e2) {
                        Log.e("TunerUM", "setGlobalVolumeSwitch not implemented on this platform");
                    }
                }
                return;
            // Id 1 expects a TelemetryRecords listener. Its behaviour depends on the status
            // ordinal.
            case 1:
                TelemetryRecordsReportStatusData telemetryRecordsReportStatusData = (TelemetryRecordsReportStatusData) iNotificationData;
                TelemetryRecords telemetryRecords = (TelemetryRecords) this.listener;
                int ordinal = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(telemetryRecordsReportStatusData.sendingTelemetryRecordsStatus);
                // The handler is static and shared. Clearing every pending post before posting
                // keeps a single send queued.
                Handler handler = TelemetryRecords.sendTelemetryRecordsHandler;
                // For ordinal 0, the first queued file is deleted and dropped from the list. When
                // filesToSend is not null, it must hold at least one file.
                if (ordinal == 0) {
                    ArrayList arrayList = telemetryRecords.filesToSend;
                    if (arrayList != null) {
                        File file = (File) arrayList.get(0);
                        file.getName();
                        file.delete();
                        telemetryRecords.filesToSend.remove(0);
                        if (telemetryRecords.filesToSend.size() > 0) {
                            telemetryRecords.filesToSend.size();
                            handler.removeCallbacksAndMessages(null);
                            // The next file is sent after 30000 ms, which is 30 s. When the list
                            // becomes empty, nothing more is posted.
                            handler.postDelayed(telemetryRecords.sendNextTelemetryRecordRunnable, 30000L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                Runnable sendTelemetryRecordsRunnable = telemetryRecords.sendTelemetryRecordsRunnable;
                // For ordinals 1 and 2, the whole send is retried after 3600000 ms, which is one
                // hour. Any other ordinal is ignored.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(sendTelemetryRecordsRunnable, 3600000L);
                        return;
                    }
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(sendTelemetryRecordsRunnable, 3600000L);
                return;
            // Ids 2, 3, 4 and 10 refresh a cell only when its epgStreamId equals the refreshed
            // one. Other EPG refreshes are ignored.
            case 2:
                EpgRefreshedData epgRefreshedData = (EpgRefreshedData) iNotificationData;
                ServiceCellViewHolder serviceCellViewHolder = (ServiceCellViewHolder) this.listener;
                if (serviceCellViewHolder.streamOrService.getEpgStreamId() == epgRefreshedData.egpStreamId) {
                    serviceCellViewHolder.streamOrService.getName();
                    // Posting to itemView runs the redraw on the view's thread.
                    serviceCellViewHolder.itemView.post(new ServiceCellUpdateRunnable(serviceCellViewHolder, 1));
                    return;
                }
                return;
            case 3:
                EpgRefreshedData epgRefreshedData2 = (EpgRefreshedData) iNotificationData;
                ServiceEventCellViewHolder serviceEventCellViewHolder = (ServiceEventCellViewHolder) this.listener;
                if (serviceEventCellViewHolder.streamOrService.getEpgStreamId() == epgRefreshedData2.egpStreamId) {
                    serviceEventCellViewHolder.streamOrService.getName();
                    // needsRefresh is set even when the cell is not visible. The EPG info is
                    // redrawn immediately only when it is visible.
                    serviceEventCellViewHolder.needsRefresh = true;
                    if (serviceEventCellViewHolder.visible) {
                        serviceEventCellViewHolder.updateEpgInfo();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                EpgRefreshedData epgRefreshedData3 = (EpgRefreshedData) iNotificationData;
                ServiceLineCellViewHolder serviceLineCellViewHolder = (ServiceLineCellViewHolder) this.listener;
                if (serviceLineCellViewHolder.streamOrService.getEpgStreamId() == epgRefreshedData3.egpStreamId) {
                    serviceLineCellViewHolder.streamOrService.getName();
                    if (serviceLineCellViewHolder.visible) {
                        serviceLineCellViewHolder.updateEpgInfo();
                        return;
                    }
                    return;
                }
                return;
            // Id 5 posts the focus change onto rvElements, so it runs on the list view's thread.
            case 5:
                FocusServiceChannelData focusServiceChannelData = (FocusServiceChannelData) iNotificationData;
                AbstractRecyclerViewActionRowHandler servicesActionRow = (ServicesActionRow) this.listener;
                servicesActionRow.rvElements.post(new MainFragment$$ExternalSyntheticLambda44(servicesActionRow, 2, focusServiceChannelData));
                return;
            case 6:
                VodSeriesInfoRefreshedData vodSeriesInfoRefreshedData = (VodSeriesInfoRefreshedData) iNotificationData;
                SeriesInfoFullscreenFragment seriesInfoFullscreenFragment = (SeriesInfoFullscreenFragment) this.listener;
                // Id 6 ignores the update when no series is shown or when the id differs.
                if (seriesInfoFullscreenFragment.serie != null && seriesInfoFullscreenFragment.serie.videoId == vodSeriesInfoRefreshedData.videoId) {
                    Video video = DataStore.getInst().getVideo(vodSeriesInfoRefreshedData.videoId);
                    // The series is no longer in DataStore, so the fragment is closed through
                    // onBackPressed.
                    if (video == null) {
                        seriesInfoFullscreenFragment.onBackPressed();
                        return;
                    } else {
                        ThreadCenter.runOnUiThread(new SetSerieRunnable(seriesInfoFullscreenFragment, video), "updating serie info");
                        return;
                    }
                }
                return;
            // Id 7 requires video to be non-null. If the refreshed video is missing from
            // DataStore, nothing happens, unlike id 6.
            case 7:
                VodInfoRefreshedData vodInfoRefreshedData = (VodInfoRefreshedData) iNotificationData;
                VodInfoFullscreenFragment vodInfoFullscreenFragment = (VodInfoFullscreenFragment) this.listener;
                if (vodInfoFullscreenFragment.video.videoId == vodInfoRefreshedData.videoId) {
                    Video video2 = DataStore.getInst().getVideo(vodInfoRefreshedData.videoId);
                    if (video2 != null) {
                        vodInfoFullscreenFragment.getActivity().runOnUiThread(new VodInfoFullscreenFragmentSetVideoRunnable(vodInfoFullscreenFragment, video2, 2));
                        return;
                    }
                    return;
                }
                return;
            case 8:
                EpgEventInfoFragment epgEventInfoFragment = (EpgEventInfoFragment) this.listener;
                EpgRefreshedData epgRefreshedData4 = (EpgRefreshedData) iNotificationData;
                Activity activity = epgEventInfoFragment.getActivity();
                // A fragment with no activity is detached, so the refresh is dropped.
                if (activity != null) {
                    EpgEvent epgEvent = epgEventInfoFragment.epgEvent;
                    ILiveVideo iLiveVideo = epgEventInfoFragment.streamOrService;
                    // The view is updated only when the shown event and stream are both set and
                    // the event's EPG stream matches.
                    if (epgEvent != null && iLiveVideo != null && epgEvent.epgStream.epgStreamId == epgRefreshedData4.egpStreamId) {
                        activity.runOnUiThread(() -> epgEventInfoFragment.setEpgEvent(epgEvent, iLiveVideo));
                        return;
                    }
                    return;
                }
                return;
            // Id 9 shows one info view. It locks on the fragment so that concurrent calls do not
            // interleave hide and show.
            case 9:
                InfoFragment infoFragment = (InfoFragment) this.listener;
                ShowInfoData showInfoData = (ShowInfoData) iNotificationData;
                synchronized (infoFragment) {
                    // Before the fragment's view exists, the request is ignored, and lastInfoType
                    // is not updated.
                    if (infoFragment.getView() != null) {
                        int infoFragmentType = showInfoData.infoFragmentType;
                        // Views are hidden only when the info type changes. A repeat of the same
                        // type leaves the current views in place.
                        if (!SolverVariable$Type$EnumUnboxingSharedUtility.equals(infoFragmentType, infoFragment.lastInfoType)) {
                            infoFragment.hideAllInfoViews();
                        }
                        // lastInfoType is recorded before dispatch, even when the branch below
                        // only logs or does nothing.
                        infoFragment.lastInfoType = infoFragmentType;
                        int ordinal2 = SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(infoFragmentType);
                        // Ordinal 0 shows app info, which is handled in the else branch. Ordinal 1
                        // and ordinals above 17 show nothing.
                        if (ordinal2 != 0) {
                            switch (ordinal2) {
                                case 2:
                                    Catchup catchup = showInfoData.catchup;
                                    // A null payload hides all views. A missing layout or fragment
                                    // only logs and leaves the views as they are.
                                    if (catchup != null) {
                                        FrameLayout frameLayout = infoFragment.catchupInfoLayout;
                                        CatchupInfoFragment catchupInfoFragment = infoFragment.catchupInfoFragment;
                                        if (frameLayout == null || catchupInfoFragment == null) {
                                            Log.e("InfoFragment", "Catchup layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout, catchupInfoFragment, catchup, 19, false));
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 3:
                                    CatchupGroup catchupGroup = showInfoData.catchupGroup;
                                    if (catchupGroup != null) {
                                        FrameLayout frameLayout2 = infoFragment.catchupGroupInfoLayout;
                                        CatchupGroupInfoFragment catchupGroupInfoFragment = infoFragment.catchupGroupInfoFragment;
                                        if (frameLayout2 == null || catchupGroupInfoFragment == null) {
                                            Log.e("InfoFragment", "Catchup group layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout2, catchupGroupInfoFragment, catchupGroup, 20, false));
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 4:
                                    CatchupGroup catchupGroup2 = showInfoData.catchupGroup;
                                    if (catchupGroup2 != null) {
                                        FrameLayout frameLayout3 = infoFragment.catchupGroupInfoLayout;
                                        CatchupGroupInfoFragment catchupGroupInfoFragment2 = infoFragment.catchupGroupInfoFragment;
                                        if (frameLayout3 == null || catchupGroupInfoFragment2 == null) {
                                            Log.e("InfoFragment", "Catchup group layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(() -> {
                                            frameLayout3.setVisibility(View.VISIBLE);
                                            catchupGroupInfoFragment2.setCatchupGroup(catchupGroup2, showInfoData.dayPointer);
                                        });
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 5:
                                    FrameLayout frameLayout4 = infoFragment.catchupGroupHeaderLayout;
                                    if (frameLayout4 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout4, 1));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "CatchupGroupHeader layout is null");
                                        return;
                                    }
                                case 6:
                                    int i2 = showInfoData.eventId;
                                    // A negative eventId or a missing stream hides all views.
                                    if (i2 >= 0 && showInfoData.streamOrService != null) {
                                        infoFragment.showEpgEventInfo(i2, showInfoData.streamOrService);
                                        return;
                                    } else {
                                        infoFragment.hideAllInfoViews();
                                        return;
                                    }
                                case 7:
                                    FrameLayout frameLayout5 = infoFragment.epgHeaderLayout;
                                    if (frameLayout5 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout5, 0));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "EpgHeader layout is null");
                                        return;
                                    }
                                // Ordinals 8 and 10 only hide all views.
                                case 8:
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 9:
                                    FrameLayout frameLayout6 = infoFragment.epgSearchHeaderLayout;
                                    if (frameLayout6 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout6, 2));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "EpgSearchHeader layout is null");
                                        return;
                                    }
                                case 10:
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 11:
                                    FrameLayout frameLayout7 = infoFragment.homeHeaderLayout;
                                    if (frameLayout7 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$$ExternalSyntheticLambda2(frameLayout7, 0));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "HomeHeader layout is null");
                                        return;
                                    }
                                case 12:
                                    ILiveVideo iLiveVideo2 = showInfoData.streamOrService;
                                    if (iLiveVideo2 != null) {
                                        FrameLayout frameLayout8 = infoFragment.serviceInfoLayout;
                                        ServiceInfoFragment serviceInfoFragment = infoFragment.serviceInfoFragment;
                                        if (frameLayout8 == null || serviceInfoFragment == null) {
                                            Log.e("InfoFragment", "Stream layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout8, serviceInfoFragment, iLiveVideo2, 15, false));
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 13:
                                    FrameLayout frameLayout9 = infoFragment.serviceHeaderLayout;
                                    if (frameLayout9 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout9, 5));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "ServiceHeader layout is null");
                                        return;
                                    }
                                case 14:
                                    int i3 = showInfoData.textResId;
                                    // A positive text resource id takes precedence over the plain
                                    // text. When neither is given, all views are hidden.
                                    if (i3 > 0) {
                                        FrameLayout frameLayout10 = infoFragment.textInfoLayout;
                                        TextInfoFragment textInfoFragment = infoFragment.textInfoFragment;
                                        if (frameLayout10 == null || textInfoFragment == null || i3 <= 0) {
                                            Log.e("InfoFragment", "Text layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(() -> {
                                            frameLayout10.setVisibility(View.VISIBLE);
                                            textInfoFragment.tvText.setText(i3);
                                        });
                                        return;
                                    }
                                    String str = showInfoData.text;
                                    if (str != null) {
                                        FrameLayout frameLayout11 = infoFragment.textInfoLayout;
                                        TextInfoFragment textInfoFragment2 = infoFragment.textInfoFragment;
                                        if (frameLayout11 == null || textInfoFragment2 == null) {
                                            Log.e("InfoFragment", "Text layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout11, textInfoFragment2, str));
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 15:
                                    Video video3 = showInfoData.video;
                                    if (video3 != null) {
                                        FrameLayout frameLayout12 = infoFragment.vodInfoLayout;
                                        VodInfoFragment vodInfoFragment = infoFragment.vodInfoFragment;
                                        if (frameLayout12 == null || vodInfoFragment == null) {
                                            Log.e("InfoFragment", "VOD layout, fragment or item is null");
                                            return;
                                        }
                                        infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout12, vodInfoFragment, video3, 18, false));
                                        return;
                                    }
                                    infoFragment.hideAllInfoViews();
                                    return;
                                case 16:
                                    FrameLayout frameLayout13 = infoFragment.vodHeaderLayout;
                                    if (frameLayout13 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout13, 4));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "vodHeader layout is null");
                                        return;
                                    }
                                case 17:
                                    FrameLayout frameLayout14 = infoFragment.vodSearchHeaderLayout;
                                    if (frameLayout14 != null) {
                                        infoFragment.infoFragmentView.post(new InfoFragment$5(frameLayout14, 3));
                                        return;
                                    } else {
                                        Log.e("InfoFragment", "VodSearchHeader layout is null");
                                        return;
                                    }
                                default:
                                    return;
                            }
                        } else {
                            App app = showInfoData.app;
                            if (app != null) {
                                FrameLayout frameLayout15 = infoFragment.appInfoLayout;
                                AppInfoFragment appInfoFragment = infoFragment.appInfoFragment;
                                if (frameLayout15 == null || appInfoFragment == null) {
                                    Log.e("InfoFragment", "App layout, fragment or item is null");
                                    return;
                                }
                                infoFragment.infoFragmentView.post(new InfoPanelRunnable(frameLayout15, appInfoFragment, app, 16, false));
                                return;
                            }
                            infoFragment.hideAllInfoViews();
                            return;
                        }
                    }
                    return;
                }
            case 10:
                EpgRefreshedData epgRefreshedData5 = (EpgRefreshedData) iNotificationData;
                ChannelListCellViewHolder channelListCellViewHolder = (ChannelListCellViewHolder) this.listener;
                if (channelListCellViewHolder.streamOrService.getEpgStreamId() == epgRefreshedData5.egpStreamId) {
                    channelListCellViewHolder.streamOrService.getName();
                    channelListCellViewHolder.itemView.post(new EventUpdateRunnable(channelListCellViewHolder, 0));
                    return;
                }
                return;
            // Every other id expects a ControllerViewHandler listener with EpgRefreshedData.
            default:
                ControllerViewHandler controllerViewHandler = (ControllerViewHandler) this.listener;
                EpgRefreshedData epgRefreshedData6 = (EpgRefreshedData) iNotificationData;
                IVideo iVideo = controllerViewHandler.currentVideo;
                int epgStreamId;
                // Only Service and Stream carry an epgStreamId. For any other current video, the
                // refresh is ignored.
                if (iVideo instanceof Service) {
                    epgStreamId = ((Service) iVideo).epgStreamId;
                } else if (!(iVideo instanceof Stream)) {
                    return;
                } else {
                    epgStreamId = ((Stream) iVideo).epgStreamId;
                }
                if (epgStreamId == epgRefreshedData6.egpStreamId) {
                    controllerViewHandler.controllerView.post(new ControllerViewRunnable(controllerViewHandler, 9));
                    return;
                }
                return;
        }
    }
}
