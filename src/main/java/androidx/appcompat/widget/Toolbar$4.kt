package androidx.appcompat.widget

import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.CheckedTextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertController
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.TrackSelectionView
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.google.android.gms.cast.framework.media.zzx
import com.google.android.gms.common.internal.zzah
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.internal.NavigationMenuPresenter
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.common.collect.ImmutableList
import com.soldatec.android.streaming.activity.VideoViewerFragment
import com.soldatec.android.streaming.activity.actions.AbstractActionFullScreenRowHandler
import com.soldatec.android.streaming.activity.actions.app.Html5AppFragment
import com.soldatec.android.streaming.activity.actions.catchup.CatchupCellViewHolder
import com.soldatec.android.streaming.activity.actions.catchup.CatchupRecordingCellViewHolder
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEvent
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder
import com.soldatec.android.streaming.activity.actions.featured.AboutHotelAction
import com.soldatec.android.streaming.activity.actions.featured.FeaturedCellViewHolder
import com.soldatec.android.streaming.activity.actions.hotel.HotelImageCellViewHolder
import com.soldatec.android.streaming.activity.actions.hotel.HotelImagesActionsAdapter
import com.soldatec.android.streaming.data.App
import com.soldatec.android.streaming.data.CatchupGroup
import com.soldatec.android.streaming.dialog.AboutMobileDialog
import com.soldatec.android.streaming.dialog.AutoStopDialog
import com.soldatec.android.streaming.dialog.CustomTrackSelectionView
import com.soldatec.android.streaming.dialog.HotelWelcomeMessageDialog
import com.soldatec.android.streaming.dialog.TestConnectionDialog
import com.soldatec.android.streaming.dialog.TrackSelectionDialog
import com.soldatec.android.streaming.dialog.TrackSelectionCallback
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupSelectedData
import com.soldatec.android.streaming.notifications.datatypes.OpenFullScreenFragmentData
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData
import com.soldatec.android.streaming.notifications.datatypes.StartAppData
import com.soldatec.android.streaming.settings.ClientConfigSettings

import java.util.Arrays

/**
 * One click listener shared by many owners, dispatched on classId. _owner must have the type cast
 * for that classId, or the click throws ClassCastException. The exception is the dismiss cases,
 * where it is caught.
 */
class `Toolbar$4`(val _owner: Any, val classId: Int) : View.OnClickListener {

    /**
     * The action becomes the owner with classId 16, so a click fires NavigateToAboutHotel with the
     * action as sender.
     */
    constructor(holder: FeaturedCellViewHolder, action: AboutHotelAction) : this(action, 16)

    override fun onClick(view: View) {
        var sendMessage: Message? = null
        when (this.classId) {
            0 -> {
                val toolbar: Toolbar = this._owner as Toolbar
                val expandedMenuPresenter = toolbar.mExpandedMenuPresenter
                // Collapses the expanded action view only when the presenter exists and has an
                // expanded item. Otherwise the click does nothing.
                val itemImpl: MenuItemImpl? = if (expandedMenuPresenter != null) {
                    expandedMenuPresenter.mCurrentExpandedItem
                } else {
                    null
                }
                if (itemImpl != null) {
                    itemImpl.collapseActionView()
                    return
                }
                return
            }
            1 -> {
                val actionBarDrawerToggle: ActionBarDrawerToggle = this._owner as ActionBarDrawerToggle
                if (actionBarDrawerToggle.mDrawerIndicatorEnabled) {
                    val drawerLayout: DrawerLayout = actionBarDrawerToggle.mDrawerLayout
                    // The drawer opens when it is hidden or lock mode is 2, but never when lock
                    // mode is 1. Otherwise a visible drawer is closed.
                    val lockMode: Int = drawerLayout.getDrawerLockMode(8388611)
                    if (!drawerLayout.isDrawerVisible() || lockMode == 2) {
                        if (lockMode != 1) {
                            drawerLayout.`openDrawer$1`()
                            return
                        }
                        return
                    }
                    drawerLayout.`closeDrawer$1`()
                    return
                }
                // With the drawer indicator disabled, the click is passed on to the toolbar
                // navigation listener if one is set.
                val onClickListener: View.OnClickListener? = actionBarDrawerToggle.mToolbarNavigationClickListener
                if (onClickListener != null) {
                    onClickListener.onClick(view)
                    return
                }
                return
            }
            2 -> {
                val alertController: AlertController = this._owner as AlertController
                if (view === alertController.mButtonPositive && alertController.mButtonPositiveMessage != null) {
                    // Message.obtain copies the stored button message, because a Message can be
                    // sent only once. The template stays reusable for later clicks.
                    sendMessage = Message.obtain(alertController.mButtonPositiveMessage)
                } else if (view === alertController.mButtonNegative && alertController.mButtonNegativeMessage != null) {
                    sendMessage = Message.obtain(alertController.mButtonNegativeMessage)
                } else if (view === alertController.mButtonNeutral && alertController.mButtonNeutralMessage != null) {
                    sendMessage = Message.obtain(alertController.mButtonNeutralMessage)
                }
                if (sendMessage != null) {
                    sendMessage.sendToTarget()
                }
                // Message 1 carrying the dialog is sent on every click, even when the clicked
                // button has no message of its own.
                alertController.mHandler.obtainMessage(1, alertController.mDialog).sendToTarget()
                return
            }
            3 -> {
                (this._owner as ActionMode).finish()
                return
            }
            4 -> {
                val trackSelectionView: TrackSelectionView = this._owner as TrackSelectionView
                val disableView: CheckedTextView = trackSelectionView.disableView
                val sparseSelectionOverrides: HashMap<TrackGroup, TrackSelectionOverride> = trackSelectionView.overrides
                if (view === disableView) {
                    trackSelectionView.isDisabled = true
                    sparseSelectionOverrides.clear()
                } else if (view === trackSelectionView.defaultView) {
                    trackSelectionView.isDisabled = false
                    sparseSelectionOverrides.clear()
                } else {
                    trackSelectionView.isDisabled = false
                    val trackInfo: TrackSelectionView.TrackInfo = view.tag as TrackSelectionView.TrackInfo
                    val mediaTrackGroup: TrackGroup = trackInfo.trackGroup.mediaTrackGroup
                    val trackSelectionOverride: TrackSelectionOverride? = sparseSelectionOverrides.get(mediaTrackGroup) as TrackSelectionOverride?
                    val trackIndex: Int = trackInfo.trackIndex
                    if (trackSelectionOverride == null) {
                        // With no override for this group, overrides on other groups are cleared
                        // unless several groups may be overridden, so at most one group then
                        // carries an override.
                        if (!trackSelectionView.allowMultipleOverrides && sparseSelectionOverrides.size > 0) {
                            sparseSelectionOverrides.clear()
                        }
                        sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(trackIndex)))
                    } else {
                        val result: List<Int> = trackSelectionOverride.trackIndices
                        val indices: MutableList<Int> = java.util.ArrayList<Int>(result)
                        val checked: Boolean = (view as CheckedTextView).isChecked
                        val adaptive: Boolean = trackSelectionView.allowAdaptiveSelections && trackInfo.trackGroup.adaptiveSupported
                        // isChecked is read before updateViewStates runs, so it holds the state
                        // from before this click.
                        val multiSelect: Boolean = adaptive || trackSelectionView.allowMultipleOverrides && trackSelectionView.trackGroups.size > 1
                        // Only a track that is already checked can be removed, and only when
                        // several tracks may be selected. Example: override [0, 2] and a click on
                        // checked track 2 leaves [0]. A further click on track 0 empties the list
                        // and drops the group's override. A checked track without multi-select is
                        // left as is.
                        if (checked && multiSelect) {
                            indices.remove(trackIndex)
                            if (indices.isEmpty()) {
                                sparseSelectionOverrides.remove(mediaTrackGroup)
                            } else {
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, indices))
                            }
                        } else if (!checked) {
                            // An unchecked track is appended when adaptive selection is allowed,
                            // for example [0] plus track 3 gives [0, 3]. Otherwise it replaces the
                            // group's list with just that track.
                            if (adaptive) {
                                indices.add(trackIndex)
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, indices))
                            } else {
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(trackIndex)))
                            }
                        }
                    }
                }
                trackSelectionView.updateViewStates()
                return
            }
            5 -> {
                val expandedControllerActivity: ExpandedControllerActivity = this._owner as ExpandedControllerActivity
                // Nothing happens unless zzI is clickable and a RemoteMediaClient is available.
                if (expandedControllerActivity.zzI.isClickable()) {
                    val remoteMediaClient: RemoteMediaClient? = expandedControllerActivity.zzj()
                    if (remoteMediaClient != null) {
                        // checkMainThread throws when this runs off the main thread.
                        zzah.checkMainThread("Must be called from the main thread.")
                        if (remoteMediaClient.zzy()) {
                            RemoteMediaClient.zzz(zzx(remoteMediaClient, 0))
                            return
                        }
                        RemoteMediaClient.zzf()
                        return
                    }
                    return
                }
                return
            }
            6 -> {
                val materialCalendar: MaterialCalendar = this._owner as MaterialCalendar
                val selector: Int = materialCalendar.calendarSelector
                // Toggles the selector between 1 and 2. Any other value leaves it unchanged.
                if (selector == 2) {
                    materialCalendar.`setSelector$1`(1)
                    return
                } else if (selector == 1) {
                    materialCalendar.`setSelector$1`(2)
                    return
                } else {
                    return
                }
            }
            7 -> {
                val navigationMenuItemView: NavigationMenuItemView = view as NavigationMenuItemView
                val navigationMenuPresenter: NavigationMenuPresenter = this._owner as NavigationMenuPresenter
                val adapter: NavigationMenuPresenter.NavigationMenuAdapter? = navigationMenuPresenter.adapter
                if (adapter != null) {
                    // updateSuspended stays true while the item action runs and the checked item
                    // is set. It is reset before updateMenuView is called.
                    adapter.updateSuspended = true
                }
                val itemData: MenuItemImpl? = navigationMenuItemView.getItemData()
                val menuBuilder: MenuBuilder = navigationMenuPresenter.menu
                var handled: Boolean = menuBuilder.performItemAction(itemData, navigationMenuPresenter, 0)
                var enforcement: Boolean = false
                if (itemData != null && itemData.isCheckable() && handled) {
                    navigationMenuPresenter.adapter.setCheckedItem(itemData)
                    enforcement = true
                }
                val currentAdapter: NavigationMenuPresenter.NavigationMenuAdapter? = navigationMenuPresenter.adapter
                if (currentAdapter != null) {
                    currentAdapter.updateSuspended = false
                }
                // The menu view is refreshed only when a checkable item's action was handled and
                // it became the checked item.
                if (enforcement) {
                    navigationMenuPresenter.updateMenuView(false)
                    return
                }
                return
            }
            8 -> {
                val navigationBarItemView: NavigationBarItemView = view as NavigationBarItemView
                val itemData: MenuItemImpl = navigationBarItemView.getItemData()
                val navigationBarMenuView: NavigationBarMenuView = this._owner as NavigationBarMenuView
                val menuBuilder: MenuBuilder = navigationBarMenuView.menu
                var successOrNot: Boolean = menuBuilder.performItemAction(itemData, navigationBarMenuView.presenter, 0)
                // The item is marked checked only when performItemAction returns false.
                if (!(successOrNot and successOrNot)) {
                    itemData.setChecked(true)
                    return
                }
                return
            }
            9 -> {
                val videoViewerFragment: VideoViewerFragment = this._owner as VideoViewerFragment
                // The restart button and gray mask are hidden and the tint is cleared before
                // playback starts.
                videoViewerFragment.videoView.requestFocus()
                videoViewerFragment.videoView.setBackgroundTintList(null)
                videoViewerFragment.bRestart.setVisibility(View.GONE)
                videoViewerFragment.grayMask.setVisibility(View.GONE)
                videoViewerFragment.videoView.start()
                return
            }
            10 -> {
                (this._owner as AbstractActionFullScreenRowHandler).onHeaderButtonClicked(view)
                return
            }
            11 -> {
                val app: App = this._owner as App
                val s: String = app.url
                if (s.startsWith("app://")) {
                    NotificationCenter.fire(NotificationType.StartApp, this, StartAppData(app))
                    return
                } else {
                    NotificationCenter.fire(NotificationType.OpenFullScreenFragment, this, OpenFullScreenFragmentData(Html5AppFragment(), app))
                    return
                }
            }
            12 -> {
                // The first click selects the cell and plays the catchup. A second click on the
                // selected cell deselects it and maximizes the video.
                if (!view.isSelected()) {
                    Log.d("CatchupCellViewHolder", "onClick: selecting view and playing video")
                    view.setSelected(true)
                    NotificationCenter.fire(NotificationType.PlayVideo, this, PlayVideoData((this._owner as CatchupCellViewHolder).catchup, false, true))
                    return
                } else {
                    Log.d("CatchupCellViewHolder", "onClick: deselecting view and maximizing video ")
                    view.setSelected(false)
                    NotificationCenter.fire(NotificationType.MaximizeVideo, this, null)
                    return
                }
            }
            13 -> {
                NotificationCenter.fire(NotificationType.CatchupGroupSelected, this, CatchupGroupSelectedData(this._owner as CatchupGroup))
                return
            }
            14 -> {
                // This works like the catchup cell: select and play first, then deselect and
                // maximize.
                if (!view.isSelected()) {
                    view.setSelected(true)
                    NotificationCenter.fire(NotificationType.PlayVideo, this, PlayVideoData((this._owner as CatchupRecordingCellViewHolder).catchup, false, false))
                    return
                } else {
                    view.setSelected(false)
                    NotificationCenter.fire(NotificationType.MaximizeVideo, this, null)
                    return
                }
            }
            15 -> {
                val event: EpgGridEvent? = (this._owner as EpgGridEventViewHolder).event
                // A click on a cell with no event is ignored.
                if (event != null) {
                    // Events with an eventId above zero open the extended info dialog and leave
                    // the selection unchanged. Other events toggle play and maximize like catchup
                    // cells.
                    if ((this._owner as EpgGridEventViewHolder).event.eventId > 0) {
                        NotificationCenter.fire(NotificationType.ShowExtendedInfoDialog, this, ShowExtendedInfoDialogData((this._owner as EpgGridEventViewHolder).event.eventId, (this._owner as EpgGridEventViewHolder).event.streamOrService))
                        return
                    }
                    if (!view.isSelected()) {
                        view.setSelected(true)
                        NotificationCenter.fire(NotificationType.PlayVideo, this, PlayVideoData(event.streamOrService, false, false))
                        return
                    } else {
                        view.setSelected(false)
                        NotificationCenter.fire(NotificationType.MaximizeVideo, this, null)
                        return
                    }
                } else {
                    return
                }
            }
            16 -> {
                NotificationCenter.fire(NotificationType.NavigateToAboutHotel, this._owner as AboutHotelAction, null)
                return
            }
            17 -> {
                val hotelImageCellViewHolder: HotelImageCellViewHolder = this._owner as HotelImageCellViewHolder
                val callback: HotelImagesActionsAdapter? = hotelImageCellViewHolder.mCallback
                // no callback can handle this click, so it always fails here
                throw NullPointerException()
            }
            18 -> {
                NotificationCenter.fire(NotificationType.EnterPIPMode, this, null)
                return
            }
            19 -> {
                // Any exception from dismissing, including a wrong owner type, is swallowed, so
                // the click never throws.
                try {
                    (this._owner as AboutMobileDialog).dismissInternal(false, false)
                    return
                } catch (e: Exception) {
                    return
                }
            }
            20 -> {
                (this._owner as AutoStopDialog).closeDialog(1)
                return
            }
            21 -> {
                val customTrackSelectionView: CustomTrackSelectionView = this._owner as CustomTrackSelectionView
                val disableView: CheckedTextView = customTrackSelectionView.disableView
                val trackSelections: SparseArray<DefaultTrackSelector.SelectionOverride> = customTrackSelectionView.overrides
                if (view === disableView) {
                    customTrackSelectionView.isDisabled = true
                    trackSelections.clear()
                } else if (view === customTrackSelectionView.defaultView) {
                    customTrackSelectionView.isDisabled = false
                    trackSelections.clear()
                } else {
                    customTrackSelectionView.isDisabled = false
                    val trackInfo: CustomTrackSelectionView.TrackInfo = view.tag as CustomTrackSelectionView.TrackInfo
                    val groupIndex: Int = trackInfo.groupIndex
                    val selOverride: DefaultTrackSelector.SelectionOverride? = trackSelections.get(groupIndex)
                    customTrackSelectionView.mappedTrackInfo!!
                    val trackIndex: Int = trackInfo.trackIndex
                    if (selOverride == null) {
                        // Without allowMultipleOverrides, a first override on a new group discards
                        // overrides on every other group.
                        if (!customTrackSelectionView.allowMultipleOverrides && trackSelections.size() > 0) {
                            trackSelections.clear()
                        }
                        trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, 0, intArrayOf(trackIndex)))
                    } else {
                        val checked: Boolean = (view as CheckedTextView).isChecked
                        val shouldEnableAdaptiveSelection: Boolean = customTrackSelectionView.shouldEnableAdaptiveSelection(groupIndex)
                        val multiSelect: Boolean = shouldEnableAdaptiveSelection || customTrackSelectionView.allowMultipleOverrides && customTrackSelectionView.trackGroups.size > 1
                        val tracks: IntArray = selOverride.tracks
                        if (checked && multiSelect) {
                            // Removing the only selected track drops the whole override for the
                            // group rather than keeping an empty one.
                            if (selOverride.length == 1) {
                                trackSelections.remove(groupIndex)
                            } else {
                                // remaining is one shorter than tracks, so this relies on
                                // trackIndex occurring exactly once in tracks. Example: tracks [1,
                                // 3, 4] with trackIndex 3 gives [1, 4].
                                val remaining = IntArray(tracks.size - 1)
                                var count: Int = 0
                                for (track in tracks) {
                                    if (track != trackIndex) {
                                        remaining[count++] = track
                                    }
                                }
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, 0, remaining))
                            }
                        } else if (!checked) {
                            if (shouldEnableAdaptiveSelection) {
                                // Adaptive selection extends the array by one slot for the new
                                // track, for example [1, 4] plus track 2 gives [1, 4, 2]. Without
                                // it, the click keeps only the clicked track.
                                val extended: IntArray = Arrays.copyOf(tracks, tracks.size + 1)
                                extended[extended.size - 1] = trackIndex
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, 0, extended))
                            } else {
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, 0, intArrayOf(trackIndex)))
                            }
                        }
                    }
                }
                customTrackSelectionView.updateViewStates()
                val viewFragment: TrackSelectionDialog.TrackSelectionViewFragment? = customTrackSelectionView.listener
                if (viewFragment != null) {
                    // The fragment receives the view's state after updateViewStates, so it
                    // reflects this click.
                    val isDisabled: Boolean = customTrackSelectionView.getIsDisabled()
                    val overrides: List<DefaultTrackSelector.SelectionOverride> = customTrackSelectionView.getOverrides()
                    viewFragment.isDisabled = isDisabled
                    viewFragment.overrides = overrides
                    // report the new selection as a positive click and restart the auto-close timer
                    val selectionListener: TrackSelectionCallback = viewFragment.onTrackSelectionViewFragmentListener
                    val dialog: TrackSelectionDialog = selectionListener.dialog
                    val mDialog: Dialog? = dialog.mDialog
                    selectionListener.onClickListener.onClick(mDialog, -1)
                    val autoCloseRunnable: Runnable = TrackSelectionDialog.autoCloseRunnable
                    val autoCloseHandler: Handler = dialog.autoCloseHandler
                    // The pending close is removed before posting, so only one auto-close is
                    // queued. The delay restarts from this click, for example 10 seconds gives
                    // 10000 ms.
                    autoCloseHandler.removeCallbacks(autoCloseRunnable)
                    autoCloseHandler.postDelayed(autoCloseRunnable, (ClientConfigSettings.getInstance().autohideTrackDialogSec * 1000).toLong())
                    return
                }
                return
            }
            22 -> {
                try {
                    (this._owner as HotelWelcomeMessageDialog).dismissInternal(false, false)
                    return
                } catch (e: Exception) {
                    return
                }
            }
            else -> {
                try {
                    (this._owner as TestConnectionDialog).dismissInternal(false, false)
                    return
                } catch (e: Exception) {
                    return
                }
            }
        }
    }
}
