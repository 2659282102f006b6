/*
 * One View.OnClickListener serves nine unrelated owners. The classId given at construction picks a
 * branch of onClick, and _owner is cast to the type that branch expects, so a mismatched pair
 * throws ClassCastException on the first click. Branches 7 and 8 also cast the clicked view
 * itself. No state is kept between clicks: each branch reads and writes only fields of its owner
 * or of the view. A classId outside 0 to 8 makes a click do nothing.
 */
package androidx.appcompat.widget

import android.os.Message
import android.view.View
import android.widget.CheckedTextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertController
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.exoplayer2.source.TrackGroup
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

import java.util.Arrays

/**
 * Left out of the build: the library click handlers (appcompat Toolbar$4 collapse,
 * ActionBarDrawerToggle, AlertController buttons, ActionMode close, ExoPlayer TrackSelectionView,
 * cast ExpandedControllerActivity, material MaterialCalendar / NavigationMenuPresenter /
 * NavigationBarMenuView) that R8 merged with the app's click listener, which is now
 * activity/actions/ToolbarClickListener.kt. The real libraries ship these classes, and the
 * members used are their internals.
 */
class `Toolbar$4`(val _owner: Any, val classId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every branch returns on its own; sendMessage is only filled by the dialog button branch.
        var sendMessage: Message? = null
        when (this.classId) {
            // Collapses the action view of the item that the toolbar's expanded-menu presenter
            // currently holds; with no presenter or no expanded item the click is ignored.
            0 -> {
                val toolbar: Toolbar = this._owner as Toolbar
                val expandedMenuPresenter = toolbar.mExpandedMenuPresenter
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
                // When the drawer indicator is on, the click toggles the drawer; otherwise it is
                // passed unchanged to the toolbar navigation listener, if one is set.
                if (actionBarDrawerToggle.mDrawerIndicatorEnabled) {
                    val drawerLayout: DrawerLayout = actionBarDrawerToggle.mDrawerLayout
                    val lockMode: Int = drawerLayout.getDrawerLockMode(8388611)
                    // Opening is chosen when the drawer is not visible or the lock mode is 2, and
                    // is then skipped only for lock mode 1. So a visible drawer with lock mode 2
                    // gets openDrawer$1 again, while a visible drawer with any other mode is
                    // closed.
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
                val onClickListener: View.OnClickListener? = actionBarDrawerToggle.mToolbarNavigationClickListener
                if (onClickListener != null) {
                    onClickListener.onClick(view)
                    return
                }
                return
            }
            2 -> {
                val alertController: AlertController = this._owner as AlertController
                // Only one button message is copied, matched by identity against the clicked view;
                // Message.obtain makes a fresh copy, so the stored template can be sent again on
                // later clicks.
                if (view === alertController.mButtonPositive && alertController.mButtonPositiveMessage != null) {
                    sendMessage = Message.obtain(alertController.mButtonPositiveMessage)
                } else if (view === alertController.mButtonNegative && alertController.mButtonNegativeMessage != null) {
                    sendMessage = Message.obtain(alertController.mButtonNegativeMessage)
                } else if (view === alertController.mButtonNeutral && alertController.mButtonNeutralMessage != null) {
                    sendMessage = Message.obtain(alertController.mButtonNeutralMessage)
                }
                if (sendMessage != null) {
                    sendMessage.sendToTarget()
                }
                // Whether or not a button message was found, a message with what 1 and the dialog
                // as its object is then sent to the controller's handler, after the button's own
                // message.
                alertController.mHandler.obtainMessage(1, alertController.mDialog).sendToTarget()
                return
            }
            // Any click simply finishes the owning action mode.
            3 -> {
                (this._owner as ActionMode).finish()
                return
            }
            4 -> {
                val trackSelectionView: TrackSelectionView = this._owner as TrackSelectionView
                val disableView: CheckedTextView = trackSelectionView.disableView
                val sparseSelectionOverrides: HashMap<TrackGroup, TrackSelectionOverride> = trackSelectionView.overrides
                // The disable and default views both wipe all overrides and differ only in the
                // isDisabled flag; any other view must carry a TrackInfo tag.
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
                    // The override is looked up by the media track group, so every TrackInfo in
                    // that group shares one override entry.
                    val trackSelectionOverride: TrackSelectionOverride? = sparseSelectionOverrides.get(mediaTrackGroup) as TrackSelectionOverride?
                    val trackIndex: Int = trackInfo.trackIndex
                    if (trackSelectionOverride == null) {
                        // For the first pick in a group, overrides of other groups are dropped
                        // unless multiple overrides are allowed, and then the single-track
                        // override is stored.
                        if (!trackSelectionView.allowMultipleOverrides && sparseSelectionOverrides.size > 0) {
                            sparseSelectionOverrides.clear()
                        }
                        sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(trackIndex)))
                    } else {
                        val result: List<Int> = trackSelectionOverride.trackIndices
                        val indices: MutableList<Int> = java.util.ArrayList<Int>(result)
                        val checked: Boolean = (view as CheckedTextView).isChecked
                        val adaptive: Boolean = trackSelectionView.allowAdaptiveSelections && trackInfo.trackGroup.adaptiveSupported
                        // Several tracks may stay selected when the group is adaptive, or when
                        // multiple overrides are allowed and the view shows more than one group.
                        val multiSelect: Boolean = adaptive || trackSelectionView.allowMultipleOverrides && trackSelectionView.trackGroups.size > 1
                        // Example: with override [0, 2] and multiSelect true, clicking checked
                        // track 2 leaves [0]; clicking checked track 0 then empties the list and
                        // removes the group's override. A checked click without multiSelect
                        // changes nothing.
                        if (checked && multiSelect) {
                            indices.remove(trackIndex)
                            if (indices.isEmpty()) {
                                sparseSelectionOverrides.remove(mediaTrackGroup)
                            } else {
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, indices))
                            }
                        } else if (!checked) {
                            // An unchecked track is appended in an adaptive group, so [0] plus 1
                            // gives [0, 1]; otherwise it replaces the selection with that track
                            // alone.
                            if (adaptive) {
                                indices.add(trackIndex)
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, indices))
                            } else {
                                sparseSelectionOverrides.put(mediaTrackGroup, TrackSelectionOverride(mediaTrackGroup, ImmutableList.of(trackIndex)))
                            }
                        }
                    }
                }
                // Runs on every path, so the checked states match the override map just edited.
                trackSelectionView.updateViewStates()
                return
            }
            5 -> {
                val expandedControllerActivity: ExpandedControllerActivity = this._owner as ExpandedControllerActivity
                // Nothing happens unless zzI is clickable and zzj returns a client; the
                // main-thread check runs before zzy decides which of the two static calls is made.
                if (expandedControllerActivity.zzI.isClickable()) {
                    val remoteMediaClient: RemoteMediaClient? = expandedControllerActivity.zzj()
                    if (remoteMediaClient != null) {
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
                // Toggles calendarSelector between 1 and 2; any other value leaves it unchanged.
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
                // The clicked view itself is cast, so this branch throws unless the view is a
                // NavigationMenuItemView.
                val navigationMenuItemView: NavigationMenuItemView = view as NavigationMenuItemView
                val navigationMenuPresenter: NavigationMenuPresenter = this._owner as NavigationMenuPresenter
                val adapter: NavigationMenuPresenter.NavigationMenuAdapter? = navigationMenuPresenter.adapter
                if (adapter != null) {
                    // updateSuspended is held true while the menu action runs and is cleared
                    // afterwards, on both the handled and the unhandled paths.
                    adapter.updateSuspended = true
                }
                val itemData: MenuItemImpl? = navigationMenuItemView.getItemData()
                val menuBuilder: MenuBuilder = navigationMenuPresenter.menu
                var handled: Boolean = menuBuilder.performItemAction(itemData, navigationMenuPresenter, 0)
                var enforcement: Boolean = false
                // Only a checkable item whose action was handled becomes the adapter's checked
                // item, and only then is the menu view refreshed, with false passed to
                // updateMenuView.
                if (itemData != null && itemData.isCheckable() && handled) {
                    navigationMenuPresenter.adapter.setCheckedItem(itemData)
                    enforcement = true
                }
                val currentAdapter: NavigationMenuPresenter.NavigationMenuAdapter? = navigationMenuPresenter.adapter
                if (currentAdapter != null) {
                    currentAdapter.updateSuspended = false
                }
                if (enforcement) {
                    navigationMenuPresenter.updateMenuView(false)
                    return
                }
                return
            }
            8 -> {
                // As in branch 7, the clicked view is cast, so it must be a NavigationBarItemView.
                val navigationBarItemView: NavigationBarItemView = view as NavigationBarItemView
                val itemData: MenuItemImpl = navigationBarItemView.getItemData()
                val navigationBarMenuView: NavigationBarMenuView = this._owner as NavigationBarMenuView
                val menuBuilder: MenuBuilder = navigationBarMenuView.menu
                var successOrNot: Boolean = menuBuilder.performItemAction(itemData, navigationBarMenuView.presenter, 0)
                // successOrNot and successOrNot is just successOrNot, so the item is marked
                // checked only when performItemAction returns false.
                if (!(successOrNot and successOrNot)) {
                    itemData.setChecked(true)
                    return
                }
                return
            }
        }
    }
}
