/*
 * Runs one of several background jobs, chosen by classId. Id 0 is the EPG worker that
 * EPGDownloader starts: it takes queued requests, downloads and unzips the EPG JSON, and filters
 * it by the configured day window. It then caches and saves the events through DataStore, fires
 * EpgRefreshed and answers the caller. Id 2 sends queued CAS functions, one per semaphore permit.
 * Id 4 tunes the TunerUM player, muted, to the first channel. Ids 1 and 3 end at once, and any
 * other id dispatches queued notifications. The loops end when interrupted at a blocking call,
 * except that an interrupt during the EPG worker's take is only logged.
 */
package com.soldatec.android.streaming;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.notifications.Notification;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.tuner.obroro.TunerUM;
import com.obroro.dvbstack.DvbPlayer;
import com.obroro.dvbstack.ProgManager;
import com.obroro.dvbstack.data.DvbChannelInfo;
import com.obroro.dvbstack.data.DvbTpInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

public final class WorkerRunnable implements Runnable {
    // selects which background job this runnable executes
    public final int classId;

    public WorkerRunnable(int classId) {
        this.classId = classId;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                ArrayBlockingQueue queue = EPGDownloader.functionQueue;
                // 19 is Android's lowest thread priority, so EPG downloads get the least CPU time
                // next to other threads.
                Process.setThreadPriority(19);
                while (true) {
                    EPGDownloader.EpgDownloaderFunction epgDownloaderFunction = null;
                    try {
                        // Blocks until a request arrives. If interrupted, the function stays null,
                        // processing is skipped and the loop goes straight to the sleep.
                        epgDownloaderFunction = (EPGDownloader.EpgDownloaderFunction) queue.take();
                    } catch (InterruptedException e) {
                        Log.e(EPGDownloader.TAG, "Error taking element from queue", e);
                        e.printStackTrace();
                    }
                    if (epgDownloaderFunction != null) {
                        String epgJson = "";
                        JSONArray epgData = null;
                        String url;
                        // With past days configured, the URL also carries pastDays; otherwise that
                        // parameter is omitted.
                        if (ClientConfigSettings.getInstance().epgDaysBack > 0) {
                            String cdnBaseUrl = epgDownloaderFunction.cdnBaseUrl;
                            String operator = epgDownloaderFunction.operator;
                            int epgStreamId = epgDownloaderFunction.epgStreamId;
                            // The token is computed per request. If SHA-256 is missing it is null,
                            // and String.format writes the text "null" into the URL.
                            url = String.format("%s/?pid=guest.home.login&requestMode=download&d=epg&apiToken=%s&accessToken=%s&operator=%s&epgStreamId=%d&pastDays=%d", new Object[]{cdnBaseUrl, "YOUR_API_TOKEN", epgDownloaderFunction.getAccessToken(), operator, Integer.valueOf(epgStreamId), Integer.valueOf(ClientConfigSettings.getInstance().epgDaysBack)});
                        } else {
                            url = String.format("%s/?pid=guest.home.login&requestMode=download&d=epg&apiToken=%s&accessToken=%s&operator=%s&epgStreamId=%d", new Object[]{epgDownloaderFunction.cdnBaseUrl, "YOUR_API_TOKEN", epgDownloaderFunction.getAccessToken(), epgDownloaderFunction.operator, epgDownloaderFunction.epgStreamId});
                        }

                        try {
                            byte[] download = Utils.download(url);
                            // ZipFile reads from a file, so the response bytes are written to a
                            // temporary file first. The finally below deletes it even when reading
                            // fails.
                            File tempFile = File.createTempFile("epg", "zip");
                            try {
                                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                                    fileOutputStream.write(download);
                                }
                                try (ZipFile zipFile = new ZipFile(tempFile)) {
                                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                                    // Each entry's text replaces epgJson, so when the archive has
                                    // several entries only the last one is used.
                                    while (entries.hasMoreElements()) {
                                        ZipEntry entry = zipFile.getEntry(entries.nextElement().getName());
                                        BufferedInputStream bufferedInputStream = null;
                                        try {
                                            bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                                            epgJson = epgDownloaderFunction.convertStreamToString(bufferedInputStream);
                                        } catch (Throwable t) {
                                            if (bufferedInputStream != null) {
                                                try {
                                                    bufferedInputStream.close();
                                                } catch (Throwable ignored) {
                                                }
                                            }
                                            throw t;
                                        }
                                        try {
                                            bufferedInputStream.close();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            } finally {
                                tempFile.delete();
                            }
                        }
                        catch (IOException e) {
                            Log.e(EPGDownloader.TAG, "Exception while downloading the EPG data of epgStreamId: " + epgDownloaderFunction.epgStreamId, e);
                            e.printStackTrace();
                        }
                        // Empty text skips parsing and leaves epgData null, so the caller later
                        // gets an empty list.
                        if (epgJson != null && !epgJson.isEmpty()) {
                            try {
                                if (ClientConfigSettings.getInstance().epgDaysBack > 0) {
                                    // Example: epgDaysBack 2 and epgDaysAhead 7 give the window
                                    // (-48, 168) in shifted hours.
                                    epgData = epgDownloaderFunction.getEPGDataForPeriod(new JSONArray(epgJson), -ClientConfigSettings.getInstance().epgDaysBack * 24, ClientConfigSettings.getInstance().epgDaysAhead * 24);
                                } else {
                                    // Without past days the lower bound is FROM_DATE; the upper
                                    // bound is still epgDaysAhead days in hours.
                                    epgData = epgDownloaderFunction.getEPGDataForPeriod(new JSONArray(epgJson), EPGDownloader.FROM_DATE, ClientConfigSettings.getInstance().epgDaysAhead * 24);
                                }
                            } catch (Exception e) {
                                Log.e(EPGDownloader.TAG, "Error parsing data of epgStreamId: " + epgDownloaderFunction.epgStreamId, e);
                            }
                        }
                        // The limit field of the remote source serves as a countdown. It is
                        // decremented once per request, whether or not the request succeeded, and
                        // at zero or below all EPG events count as downloaded.
                        EPGDownloader.EpgDownloaderCaller caller = epgDownloaderFunction.iepgDownloaderCaller;
                        EpgEventsRemoteDataSource splitter = caller.source;
                        int remaining = splitter.limit - 1;
                        splitter.limit = remaining;
                        if (remaining <= 0) {
                            DataStore.getInst().allEpgEventsDownloaded = true;
                        }
                        ArrayList eventsList = new ArrayList();
                        // The stream id comes from the caller, not from the function; both are set
                        // by whoever queued the request.
                        int streamId = caller.epgStreamId;
                        if (epgData != null && epgData.length() > 0) {
                            for (int index = 0; index < epgData.length(); index++) {
                                try {
                                    // An event that fails to load is printed and skipped. The full
                                    // filtered array is still cached and saved below.
                                    EpgEvents load = EpgEvents.load(epgData.getJSONObject(index));
                                    load.mEpgStreamId = streamId;
                                    eventsList.add(load);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cache, disk save and the EpgRefreshed notification happen only when
                            // the filtered data holds at least one event.
                            DataStore inst = DataStore.getInst();
                            EpgStream epgStream = new EpgStream(streamId, epgData);
                            inst.epgStreamOrServiceCache.put(streamId, epgStream);
                            inst.saveEpgDataToDisk(caller.activity, streamId);
                            NotificationCenter.fire(NotificationType.EpgRefreshed, inst, new EpgRefreshedData(streamId));
                        }
                        // Called for every request that was taken, even with an empty list. It
                        // runs on this worker thread, not on the activity's main thread.
                        caller.callback.onEpgEventsLoaded(eventsList);
                    }
                    try {
                        // Waits 3 seconds between requests. An interrupt during this sleep ends
                        // the EPG worker.
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            case 1:
                return;
            case 2:
                try {
                    while (true) {
                        Semaphore semaphore = PriorityCasFunctionCaller.queueSemaphore;
                        // Each send uses one permit. The loop waits here for a permit, then waits
                        // on take until a function is queued.
                        semaphore.acquire();
                        PriorityCasFunctionCaller.PriorityCasFunction priorityCasFunction = (PriorityCasFunctionCaller.PriorityCasFunction) PriorityCasFunctionCaller.casFunctionQueue.take();
                        long requestId = priorityCasFunction.requestId;
                        Objects.toString(priorityCasFunction.function);
                        semaphore.getQueueLength();
                        priorityCasFunction.send();
                    }
                } catch (InterruptedException e) {
                    // An interrupt at acquire or take ends this job.
                    Log.e("PriorityCasFunctionCall", "DRM: sendFunctionsToCasThread was interrupted externally. Ending it.", e);
                    return;
                }
            case 3:
                break;
            case 4:
                TunerUM tunerUM = TunerUM.getInst();
                ProgManager progManager = tunerUM.progManager;
                // Does nothing unless at least one channel is known.
                if (progManager.getAllChannelCount() >= 1) {
                    DvbChannelInfo[] allChannelData = progManager.getAllChannelData();
                    if (allChannelData != null) {
                        List<DvbChannelInfo> channels = Arrays.asList(allChannelData);
                        DvbTpInfo[] allTPInfo = progManager.getAllTPInfo();
                        new ArrayList();
                        if (allTPInfo != null) {
                            Arrays.asList(allTPInfo);
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("dvb://");
                        sb.append(channels.get(0).progID);
                        String dataSource = sb.toString();
                        // The player is created on first use and reused afterwards.
                        if (tunerUM.dvbPlayer == null) {
                            tunerUM.dvbPlayer = new DvbPlayer();
                        }
                        tunerUM.dvbPlayer.setDataSource(dataSource);
                        // The mute state before tuning is stored on the tuner before the player is
                        // muted and started.
                        tunerUM.mutedBeforeTuneChannelForData = tunerUM.dvbPlayer.getMute();
                        tunerUM.dvbPlayer.setMute(true);
                        tunerUM.dvbPlayer.start();
                        return;
                    }
                    return;
                }
                return;
            default:
                try {
                    while (true) {
                        Notification notification = (Notification) NotificationCenter.notificationQueue.take();
                        // The latest notification of each type is recorded before sending, so the
                        // map holds it even while send runs.
                        NotificationCenter.lastNotificationMap.put(notification.type, notification);
                        NotificationCenter.send(notification);
                    }
                } catch (InterruptedException e) {
                    Log.e("Notification", "Was interrupted. Stopping");
                    return;
                }
        }
    }
}
