/*
 * Defines every notification kind with its dispatch settings. Each kind has a priority that orders
 * the notification queue, with higher values taken first. It may also have a data class that
 * NotificationCenter.fire and the data callbacks demand by exact match, and a flag that keeps only
 * the newest queued notification of that kind. The one-argument constructor gives no data class
 * and no deduplication. The enum also offers a fire shortcut for data-free kinds and a helper that
 * removes a listener, along with dead entries, from every registration list under the listener
 * map's lock.
 */
package com.soldatec.android.streaming.notifications;

import android.util.Log;

import com.soldatec.android.streaming.notifications.datatypes.ActionRowItemSelectedData;
import com.soldatec.android.streaming.notifications.datatypes.ActionScrollListLayoutChangedData;
import com.soldatec.android.streaming.notifications.datatypes.AddToMyLibraryData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupDaySelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupSelectedData;
import com.soldatec.android.streaming.notifications.datatypes.CatchupsRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.ChangeThemeData;
import com.soldatec.android.streaming.notifications.datatypes.ChangeTrackData;
import com.soldatec.android.streaming.notifications.datatypes.DvbEpgEventUpdateData;
import com.soldatec.android.streaming.notifications.datatypes.DvbSearchStartData;
import com.soldatec.android.streaming.notifications.datatypes.EndScheduledTaskData;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.FocusEpgEventChangedData;
import com.soldatec.android.streaming.notifications.datatypes.FocusServiceChannelData;
import com.soldatec.android.streaming.notifications.datatypes.FunctionKeyPressedData;
import com.soldatec.android.streaming.notifications.datatypes.IndependentVolumeEnabledModifiedData;
import com.soldatec.android.streaming.notifications.datatypes.MediaKeyPressedData;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.NewMessageFromCasData;
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenSeriesInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.OpenUrlActionData;
import com.soldatec.android.streaming.notifications.datatypes.OpenVodInfoFullscreenFragmentData;
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.RecordingCatchupTaskCreatedData;
import com.soldatec.android.streaming.notifications.datatypes.ScheduledTaskCompletedData;
import com.soldatec.android.streaming.notifications.datatypes.ScrollEpgToPositionData;
import com.soldatec.android.streaming.notifications.datatypes.SearchTextChangedData;
import com.soldatec.android.streaming.notifications.datatypes.SendActionToVideoViewData;
import com.soldatec.android.streaming.notifications.datatypes.ServiceCellClickedData;
import com.soldatec.android.streaming.notifications.datatypes.ServiceCellSelectedData;
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowQrData;
import com.soldatec.android.streaming.notifications.datatypes.ShowToastData;
import com.soldatec.android.streaming.notifications.datatypes.StartActivityData;
import com.soldatec.android.streaming.notifications.datatypes.StartAppData;
import com.soldatec.android.streaming.notifications.datatypes.StartScheduledTaskData;
import com.soldatec.android.streaming.notifications.datatypes.SwitchToChannelData;
import com.soldatec.android.streaming.notifications.datatypes.TelemetryRecordsReportStatusData;
import com.soldatec.android.streaming.notifications.datatypes.TimeshiftEnabledModifiedData;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;
import com.soldatec.android.streaming.notifications.datatypes.VideoSelectedByUserData;
import com.soldatec.android.streaming.notifications.datatypes.VodInfoRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.VodSeriesInfoRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public enum NotificationType {
    // Priorities from 2 to 10
    PlayVideo               (2, PlayVideoData.class, false),
    /**
     * Fired just before the player leaves timeshift for the live picture.
     */
    IsStartingPlayVideo     (2),
    /**
     * Deduplicated: if ShowInfo is fired twice before the first is taken from the queue, only the
     * second, with its data, remains.
     */
    ShowInfo                (2, ShowInfoData.class, true),
    /**
     * Not deduplicated, so every ShowToast fired stays queued and is delivered.
     */
    ShowToast               (2, ShowToastData.class, false),
    StartApp                (2, StartAppData.class, false),
    StartActivity           (2, StartActivityData.class, false),
    ShowExtendedInfoDialog  (2, ShowExtendedInfoDialogData.class, false),
    SendActionToVideoView   (2, SendActionToVideoViewData.class, false),
    /**
     * Kinds built with one argument, like this one, must be fired with null data; fire rejects any
     * data object for them.
     */
    VideoMaximized          (2),
    VideoEnteredPIPMode     (2),
    AddToMyLibrary          (2, AddToMyLibraryData.class, false),
    NavigateToWindow        (2, NavigateToWindowData.class, false),
    /**
     * Shares NavigateToWindowData with NavigateToWindow, so it must be fired with exactly that
     * class, yet both kinds keep separate listener lists and last-notification entries.
     */
    VideoMinimizedFinished  (2, NavigateToWindowData.class, false),
    OpenFullScreenFragment  (2, OpenFullScreenFragmentData.class, false),
    OpenVodInfoFullscreenFragment
                            (2, OpenVodInfoFullscreenFragmentData.class, false),
    OpenSeriesInfoFullscreenFragment
                            (2, OpenSeriesInfoFullscreenFragmentData.class, false),
    /**
     * As for every kind, the last LoggedIn taken from the queue is kept in lastNotificationMap, so
     * a listener added later with sendLatest true receives it once.
     */
    LoggedIn                (2),
    KeyEpgPressed           (2),
    ShowOsmDialog           (2),
    ShowOsmFragment         (2),
    UserLogInRequired       (2),
    LicensesRefreshed       (2),
    LicenseEnabled          (2),
    CloseFullscreenFragments(2),
    ToggleVodInfoFullscreenFragment
                            (2),
    ToggleSeriesInfoFullscreenFragment
                            (2),
    ShowAboutDialog         (2),
    /**
     * fire compares against ShowQrData exactly; the data class need not share the constant's name.
     */
    ShowQrDialog            (2, ShowQrData.class, false),
    ShowDebugDialog         (2),
    ShowProfileDialog       (2),
    ShowDeviceInfoDialog    (2),
    /**
     * If CatchupGroupSelected is fired with data A and then data B while A still waits, fire
     * removes A, so listeners see only B.
     */
    CatchupGroupSelected    (2, CatchupGroupSelectedData.class, true),
    CatchupGroupDaySelected (2, CatchupGroupDaySelectedData.class, true),
    PausePlayback           (2),
    RestartPlayback         (2),
    ResumePlayback          (2),
    TogglePlayback          (2),
    StopPlayback            (2),
    ShowTopActivity         (2),
    HideTopActivity         (2),
    HideTopActivityFinished (2),
    HomeButtonPressed       (2),
    LicensesChanged         (2),
    ActionScrollListLayoutChanged
                            (2, ActionScrollListLayoutChangedData.class, false),
    /**
     * Deduplicated, so rapid successive fires collapse into the newest data still waiting.
     */
    SearchTextChanged       (2, SearchTextChangedData.class, true),
    ServiceCellSelected     (2, ServiceCellSelectedData.class, true),
    ServiceCellClicked      (2, ServiceCellClickedData.class, true),
    /**
     * Deduplicated, so only the most recently fired data that has not yet been taken is delivered.
     */
    SwitchToChannel         (2, SwitchToChannelData.class, true),
    DvbVideoIsPinProtected  (2),
    ShowNetworkSettings(2),
    ShowWiFiSettings(2),
    EnterPIPMode            (2),
    OutPIPMode              (2),
    CastingStared           (2),
    CastingEnded            (2),
    HTML5AppStarted         (2),
    HTML5AppStopped         (2),
    InitDialogClosed        (2),
    RecreateActivity        (2),
    /**
     * Deduplication matches on type, not data class, so firing ChangeSubtitleTrack never removes a
     * queued ChangeAudioTrack, although both use ChangeTrackData.
     */
    ChangeAudioTrack        (2, ChangeTrackData.class, true),
    ChangeSubtitleTrack     (2, ChangeTrackData.class, true),
    ActionRowItemSelected   (2, ActionRowItemSelectedData.class, false),
    MaximizeVideo           (2),

    NavigateToAboutHotel    (2),

    /**
     * Priority 3 is taken ahead of any waiting priority-2 notification, because the queue
     * comparator orders higher priorities first.
     */
    StreamsRefreshed        (3),
    ServicesRefreshed       (3),
    ProductsRefreshed       (3),
    ChannelsRefreshed       (3),
    ChangeTheme             (3, ChangeThemeData.class, true),
    /**
     * Declaration order has no effect on dispatch; this kind is ordered by its number 6, not by
     * its place among priority-3 and 4 kinds.
     */
    ClientConfigSettingRefreshed
                            (6),
    CatchupsRefreshed       (4, CatchupsRefreshedData.class, false),
    CatchupGroupsRefreshed  (4),
    AdvertsRefreshed        (4),
    /**
     * Priority 2 here, although it is declared among priority-4 kinds.
     */
    AdvertBackShown         (2),
    AdvertBackHide          (2),
    VideoSelectedByUser     (5, VideoSelectedByUserData.class, false),
    FullscreenFragmentHidded(5),
    FullscreenFragmentOpened(5),
    ShowAdvancedConfigurationDialog
                            (5),
    /**
     * Three-argument form with a null data class: fire accepts only null data, and unlike the
     * one-argument kinds, a waiting instance is replaced by a newer one.
     */
    SeriesLibraryRefreshed  (6, null, true),
    VodLibraryRefreshed     (6, null, true),
    LoggedOut               (6),
    CategoriesRefreshed     (6),
    TvAppsRefreshed         (6),
    BouquetsRefreshed       (6),
    ClientConfigRefreshed   (6),
    /**
     * Carries DvbSearchStartData without deduplication, so each fire is queued.
     */
    DvbSearchStart          (6, DvbSearchStartData.class, false),
    DvbSearchFinish         (6),
    MainActivityStop        (6),
    MainActivityResume      (6),
    MyLibraryRefreshed      (6),
    ConfigurationRefreshFinished
                            (6),
    ValidateLoginState      (7),
    UserInactivityTimeout   (7),
    WeatherDataChanged      (7),
    /**
     * The only priority-8 kind: taken after waiting priority-9 and 10 notifications and before any
     * of priority 2 to 7.
     */
    RefreshAllData          (8),
    /**
     * Declared among higher priorities but dispatched at priority 2.
     */
    ScrollEpgToPosition     (2, ScrollEpgToPositionData.class, false),
    ExitApplication         (2),
    EpgRefreshed            (9, EpgRefreshedData.class, false),
    VodSeriesInfoRefreshed  (9, VodSeriesInfoRefreshedData.class, false),
    RefreshClicked          (9),
    AdvertsNeedsRefresh     (9),
    OpenUrlAction           (3, OpenUrlActionData.class, false),
    UserInteraction         (2),
    LicenseUsedOnOtherDevice(2),
    KeyMenuPressed          (2),
    VodContentRefreshed     (6),
    /**
     * Priority 10 is the highest used. The comparator returns other minus this, so comparing a
     * priority-10 with a priority-2 notification gives 2 - 10 = -8 and puts the priority-10 one
     * first.
     */
    CatchupsGroupsRefreshed (10),
    IndependentVolumeEnabledModified
                            (9, IndependentVolumeEnabledModifiedData.class, false),
    DvbServicesRefreshed    (10),
    DvbEpgEventUpdate       (10, DvbEpgEventUpdateData.class, false),
    NitVersionModify        (10),
    /**
     * Needs a NewMessageFromCasData object and is not deduplicated.
     */
    NewMessageFromCas       (10, NewMessageFromCasData.class, false),
    ShowTestConnectionDialog(10),
    ShowLogout              (10),
    CheckoutHotel           (10),
    ScheduledTaskCompleted  (10, ScheduledTaskCompletedData.class, false),
    InitializationGetClientConfigFinished
                            (10),
    VodInfoRefreshed        (9, VodInfoRefreshedData.class, false),
    ParentalRatingAgeRefreshed
                            (9, ParentalRatingAgeRefreshedData.class, false),
    FocusEpgHeader          (9),
    TestFoxAction           (9),
    FavoritesStreamsAndServicesRefreshed
                            (9),
    MostViewedServicesRefreshed
                            (9),
    FocusServiceChannel     (9, FocusServiceChannelData.class, false),
    /**
     * Not deduplicated, so each fire with MediaKeyPressedData stays queued.
     */
    MediaKeyPressed         (9, MediaKeyPressedData.class, false),
    MinimizeVideo           (9),
    DvbSearchClosed         (9),
    FocusEpgEventChanged    (9, FocusEpgEventChangedData.class, false),
    UpdateChangeChannelText (9, UpdateChangeChannelTextData.class, false),
    TelemetryRecordsReportStatus
                            (9, TelemetryRecordsReportStatusData.class, false),
    LoadFavorites           (9),
    ShowParentalRatingDialog(9),
    RecordingTasksRefreshed (9),
    RecordingCatchupTaskCreated
                            (9, RecordingCatchupTaskCreatedData.class, false),
    /**
     * Requires FunctionKeyPressedData by exact class; null data is rejected.
     */
    FunctionKeyPressed      (9, FunctionKeyPressedData.class, false),
    RecordingCatchupTaskError
                            (9),
    DeleteRecordingCatchupTaskError
                            (9),
    DeleteRecordingCatchupTaskSuccess
                            (9),
    RecordingCatchupEventTaskCreated
                            (9),
    RecordingCatchupEventTaskError
                            (9),
    DeleteRecordingCatchupEventTaskError
                            (9),
    DeleteRecordingCatchupEventTaskSuccess
                            (9),
    ServiceEncrypted        (9),
    ServiceDecrypted        (9),
    VodLibrariesRefreshed   (9),
    StopPlaybackByInactivity(9),
    StartScheduledTask      (9, StartScheduledTaskData.class, false),
    EndScheduledTask        (9, EndScheduledTaskData.class, false),
    ScheduledEventTaskCreated
                            (9),
    ScheduledEventTaskDeleted
                            (9),
    /**
     * Requires TimeshiftEnabledModifiedData; each fire is queued separately.
     */
    TimeshiftEnabledModified(9, TimeshiftEnabledModifiedData.class, false),
    StartingStreamProfileRefreshed
                            (9),
    NetworkConnected        (9),
    FeaturePackagesRefreshed(9),
    CatchupRecordingMinutesLimitRefreshed
                            (9);

    /**
     * Read by NotificationQueue.comparator, higher first, and also used as the Job priority when
     * send hands the notification to ThreadCenter.
     */
    public final int priority;
    /**
     * Raw Class; null means the kind carries no data. It is compared with ==, so fire,
     * addListenerWithData and INotificationDataCallback reject subclasses of it.
     */
    public final Class dataClass;
    /**
     * fire enforces this by removing a waiting notification of the same type before it queues the
     * new one.
     */
    public final boolean onlySendLatest;                             // If true: Never queue more than once

    NotificationType(int priority) {
        // Delegates with no data class and no deduplication.
        this(priority, null, false);
    }

    NotificationType(int priority, Class c, boolean onlySendLatest) {
        this.onlySendLatest = onlySendLatest;
        this.priority = priority;
        this.dataClass = c;
    }

    public final void fire(ClientConfigSettings settings) {
        // Uses the settings object as sender and passes null data, so only kinds with a null
        // dataClass get through; for the others fire logs an error and drops it. settings must be
        // non-null because fire logs its class.
        NotificationCenter.fire(this, settings, null);
    }

    public static void removeListenerFromAllTypes(final Object listener) {
        Log.d("Notification", "Remove Listener from all types: " + listener);
        // Takes the same monitor as send and addListener, so removal cannot interleave with
        // dispatch or registration.
        synchronized (NotificationCenter.listenerMap) {
            for (ArrayList<ListenerEntry> l : NotificationCenter.listenerMap.values()) {
                if (l == null)
                    continue;

                // Going from the end keeps indices stable: with entries [a, b, c], removing index
                // 2 leaves index 1 still pointing at b.
                for (int j = l.size()-1; j >= 0; j--) {
                    ListenerEntry entry = (ListenerEntry)l.get(j);
                    if (entry == null) {
                        // j is an int, so this is the remove-by-position overload, not
                        // remove(Object).
                        l.remove(j);
                        continue;
                    }
                    INotificationListener eventListener = (INotificationListener)entry.listener.get();
                    // Matches by identity and also removes entries whose listener has been garbage
                    // collected, as send does.
                    if (eventListener == null || listener == eventListener)
                        l.remove(j);
                }
            }
        }
    }

}
