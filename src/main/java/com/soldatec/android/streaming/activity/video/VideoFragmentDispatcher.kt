/*
 * Acts as a single callback object whose captured self and value are cast differently by each
 * callback. For PIN checks, self is a VideoFragment and value is the entered PIN. For update
 * checks, self is a MainActivity and value is an optional MainActivity to initialize afterwards. A
 * verified PIN replays the fragment's saved video, and a failed one notifies the open PIN dialog.
 * The update handler chooses immediate, flexible or no update from staleness, then initializes the
 * starter unless an immediate update is under way.
 */
package com.soldatec.android.streaming.activity.video

import android.content.IntentSender
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.soldatec.android.streaming.activity.MainActivity
import com.soldatec.android.streaming.dialog.InputPinDialog

/**
 * Shared callback object; [kind] selects which behaviour a call runs,
 * [self] and [value] are the captured arguments.
 */
class VideoFragmentDispatcher(val self: Any?, val kind: Int, val value: Any?) : PinVerificationCallback,
    OnSuccessListener<AppUpdateInfo> {

    override fun onPinVerified(verified: Boolean) {
        val fragment = this.self as VideoFragment
        if (verified) {
            // The dialog is looked up only while the fragment is added, since
            // parentFragmentManager throws otherwise.
            if (fragment.isAdded) {
                val dialog = fragment.parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
                dialog?.closeDialog()
            }
            // The pass and the PIN are recorded before the fragment's pinCheckContextVideo and
            // pinCheckContextUrl are replayed.
            fragment.pinCheckPass = true
            fragment.pinEntered = this.value as String?
            fragment.playVideoInt(fragment.pinCheckContextVideo, fragment.pinCheckContextUrl, false)
        } else if (fragment.isAdded) {
            val dialog = fragment.parentFragmentManager.findFragmentByTag("InputPinDialog") as InputPinDialog?
            dialog?.onWrongPassword()
        }
    }

    override fun onSuccess(result: AppUpdateInfo) {
        val activity = this.self as MainActivity
        val starter = this.value as MainActivity?
        val appUpdateInfo = result

        val updateAvailability = appUpdateInfo.updateAvailability()

        if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
            Log.d("MainActivity", "Update is available")
            val daysStale = appUpdateInfo.clientVersionStalenessDays()
            // A null staleness becomes -1, which is below 3 and so leads to no update.
            val staleDays = if (daysStale != null) daysStale.toInt() else -1

            var performFlexibleUpdate = true
            // For example, 7 days with IMMEDIATE allowed gives an immediate update. 4 days with
            // FLEXIBLE allowed gives a flexible one, and 1 day gives none.
            if (staleDays >= 5 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                activity.performImmediateUpdate = true
                performFlexibleUpdate = false
            } else if (staleDays < 3 || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                performFlexibleUpdate = false
            }

            if (activity.performImmediateUpdate || performFlexibleUpdate) {
                val appUpdateManager = activity.appUpdateManager
                val listener = activity.installStateUpdatedListener
                // The listener is registered before the flow starts, so install state changes
                // reach the activity.
                synchronized(appUpdateManager) {
                    appUpdateManager.registerListener(listener)
                }
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        if (activity.performImmediateUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE,
                        activity,
                        2001
                    )
                    // With a flexible flow the starter initializes now. The return skips the
                    // fallback below, so initialization runs at most once.
                    if (starter != null) {
                        if (!starter.performImmediateUpdate) {
                            starter.startInitialization(false)
                        }
                    }
                    return
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        } else {
            Log.d("MainActivity", "Update is not available")
        }
        // Reached when no update is available, none is chosen, or starting the flow threw
        // SendIntentException.
        if (starter != null) {
            starter.startInitialization(false)
        }
    }
}
