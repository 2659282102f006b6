/*
 * Click listener shared across many screens; classId decides how _owner is cast and what a click
 * does. A click can restart a video, start an app, play or maximize catchup and EPG items, show
 * hotel content, close dialogs, or edit an ExoPlayer track selection. Most cases only fire a
 * NotificationCenter notification with this listener as sender, leaving the work to its observers.
 * Id 21 instead rewrites a CustomTrackSelectionView's overrides and restarts its dialog's
 * auto-close timer.
 */
package com.soldatec.android.streaming.activity.actions

import android.app.Dialog
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.CheckedTextView

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.soldatec.android.streaming.activity.VideoViewerFragment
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
 * _owner must be the type its classId expects; a wrong pairing throws ClassCastException, except
 * in the dialog-closing cases, where it is caught.
 */
class ToolbarClickListener(val _owner: Any, val classId: Int) : View.OnClickListener {

    /**
     * The holder is not used; the listener keeps only the action and takes id 16.
     */
    constructor(holder: FeaturedCellViewHolder, action: AboutHotelAction) : this(action, 16)

    override fun onClick(view: View) {
        when (this.classId) {
            // The video view takes focus first, so key presses reach it once the restart button
            // and mask are hidden; then playback starts.
            9 -> {
                val videoViewerFragment: VideoViewerFragment = this._owner as VideoViewerFragment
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
                    NotificationCenter.fire(NotificationType.OpenFullScreenFragment, this, OpenFullScreenFragmentData(Html5AppFragment().apply { this.app = app }, app))
                    return
                }
            }
            12 -> {
                // Two-step click: the first click on an unselected cell selects it and plays its
                // catchup, and a second click on the now selected cell deselects it and maximizes
                // the video.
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
                // Same play-then-maximize toggle as id 12, for recordings; only the last
                // PlayVideoData flag differs.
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
                // Cells without an event ignore clicks. An event with a positive eventId opens the
                // extended info dialog instead of playing, and only ids of 0 or below use the
                // play-then-maximize toggle on streamOrService.
                val event: EpgGridEvent? = (this._owner as EpgGridEventViewHolder).event
                if (event != null) {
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
                // showImage gets the cell's position in its adapter; with no callback the click
                // does nothing.
                callback?.showImage(hotelImageCellViewHolder.bindingAdapterPosition)
                return
            }
            18 -> {
                NotificationCenter.fire(NotificationType.EnterPIPMode, this, null)
                return
            }
            19 -> {
                // Any exception from the cast or from dismiss is caught and ignored.
                try {
                    (this._owner as AboutMobileDialog).dismiss()
                    return
                } catch (e: Exception) {
                    return
                }
            }
            20 -> {
                AutoStopDialog.closeDialog(this._owner as AutoStopDialog, 1)
                return
            }
            21 -> {
                // Edits overrides, a SparseArray of SelectionOverride keyed by track group index.
                // The disable view marks the selection disabled and clears every override. The
                // default view re-enables it with no overrides. A track view changes only its own
                // group.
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
                    // Track views carry a TrackInfo tag holding their group and track indexes.
                    val trackInfo: CustomTrackSelectionView.TrackInfo = view.tag as CustomTrackSelectionView.TrackInfo
                    val groupIndex: Int = trackInfo.groupIndex
                    val selOverride: DefaultTrackSelector.SelectionOverride? = trackSelections.get(groupIndex)
                    // mappedTrackInfo must be set here; the !! throws NullPointerException
                    // otherwise.
                    customTrackSelectionView.mappedTrackInfo!!
                    val trackIndex: Int = trackInfo.trackIndex
                    // For the first track picked in a group, without allowMultipleOverrides the
                    // other groups' overrides are dropped first, so at most one group stays
                    // overridden.
                    if (selOverride == null) {
                        if (!customTrackSelectionView.allowMultipleOverrides && trackSelections.size() > 0) {
                            trackSelections.clear()
                        }
                        trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, intArrayOf(trackIndex), 0))
                    } else {
                        val checked: Boolean = (view as CheckedTextView).isChecked
                        val shouldEnableAdaptiveSelection: Boolean = customTrackSelectionView.shouldEnableAdaptiveSelection(groupIndex)
                        // Multi-select holds when the group can switch adaptively, or when several
                        // overrides are allowed and there is more than one track group.
                        val multiSelect: Boolean = shouldEnableAdaptiveSelection || customTrackSelectionView.allowMultipleOverrides && customTrackSelectionView.trackGroups.length > 1
                        val tracks: IntArray = selOverride.tracks
                        // Unchecking a checked track in multi-select drops a single-track
                        // override, leaving the group on default selection; otherwise the track is
                        // cut out, e.g. [1, 3, 4] minus 3 gives [1, 4].
                        if (checked && multiSelect) {
                            if (selOverride.length == 1) {
                                trackSelections.remove(groupIndex)
                            } else {
                                // The array is one entry shorter, so the clicked track is expected
                                // to appear in tracks exactly once.
                                val remaining = IntArray(tracks.size - 1)
                                var count: Int = 0
                                for (track in tracks) {
                                    if (track != trackIndex) {
                                        remaining[count++] = track
                                    }
                                }
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, remaining, 0))
                            }
                        } else if (!checked) {
                            if (shouldEnableAdaptiveSelection) {
                                val extended: IntArray = Arrays.copyOf(tracks, tracks.size + 1)
                                extended[extended.size - 1] = trackIndex
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, extended, 0))
                            } else {
                                trackSelections.put(groupIndex, DefaultTrackSelector.SelectionOverride(groupIndex, intArrayOf(trackIndex), 0))
                            }
                        }
                    }
                }
                // The checked states are refreshed before the state is read back for the listener.
                customTrackSelectionView.updateViewStates()
                val viewFragment: TrackSelectionDialog.TrackSelectionViewFragment? = customTrackSelectionView.listener
                if (viewFragment != null) {
                    val isDisabled: Boolean = customTrackSelectionView.getIsDisabled()
                    val overrides: List<DefaultTrackSelector.SelectionOverride> = customTrackSelectionView.getOverrides()
                    viewFragment.isDisabled = isDisabled
                    viewFragment.overrides = overrides
                    // report the new selection as a positive click and restart the auto-close timer
                    viewFragment.onTrackSelectionViewFragmentListener.onTrackSelectionChanged()
                    // The view fragment's parent must be a TrackSelectionDialog, or the cast
                    // throws.
                    val dialog: TrackSelectionDialog = viewFragment.requireParentFragment() as TrackSelectionDialog
                    val autoCloseRunnable: Runnable = TrackSelectionDialog.autoCloseRunnable
                    val autoCloseHandler: Handler = dialog.autoCloseHandler
                    // Removing before posting keeps a single pending close and counts the delay
                    // from this click, e.g. autohideTrackDialogSec 10 gives 10000 ms.
                    autoCloseHandler.removeCallbacks(autoCloseRunnable)
                    autoCloseHandler.postDelayed(autoCloseRunnable, (ClientConfigSettings.getInstance().autohideTrackDialogSec * 1000).toLong())
                    return
                }
                return
            }
            22 -> {
                try {
                    (this._owner as HotelWelcomeMessageDialog).dismiss()
                    return
                } catch (e: Exception) {
                    return
                }
            }
            else -> {
                // Any other classId, including those below 9, is treated as a
                // TestConnectionDialog, and failures are caught the same way.
                try {
                    (this._owner as TestConnectionDialog).dismiss()
                    return
                } catch (e: Exception) {
                    return
                }
            }
        }
    }
}
