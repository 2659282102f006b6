/*
 * Confirm-button handler for network recordings of a catchup. classId 0 sends an addRecordingTask
 * request with mode "4" for the catchup. Any other classId finds the catchup's mode-4 entry in
 * DataStore.recordingTasks and sends a deleteRecordingTask request for its id. Both requests go
 * through PriorityCasFunctionCaller and run only when SoldatecDrm reports login credentials set.
 * After sending, the handler switches the record button on both the UM and Exo controllers.
 */
package com.soldatec.android.streaming.activity.video

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.soldatec.android.drm.SoldatecDrm
import com.soldatec.android.streaming.PriorityCasFunctionCaller
import com.soldatec.android.streaming.data.`DataStore$32`
import com.soldatec.android.streaming.data.CasFunction
import com.soldatec.android.streaming.data.Catchup
import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.ServiceKeyCaller
import com.soldatec.android.streaming.data.RecordingTasksEntry

import java.util.HashMap
import java.util.Objects

class VideoFragmentNpvrRecordingClickListener : DialogInterface.OnClickListener {
	val fragment: VideoFragment?
	val classId: Int
	val activity: FragmentActivity?
	val catchup: Catchup?

	override fun onClick(dialogInterface: DialogInterface?, which: Int) {
		// A null fragment throws before either branch runs.
		val videoFragment = fragment!!
		// 0 means start here, which is the opposite of the event listener's convention.
		// VideoFragmentNpvrRecordingDialogRunnable passes 0 from its start dialog.
		if (classId == 0) {

			// start recording the catchup
			run {
				val d = DataStore.getInst()
				val catchupId = catchup!!.catchupId
				// A catchupId of -1 means no request is sent and the button is not changed.
				if (SoldatecDrm.getInst().isLoginCredentialsSet() && catchupId != -1) {
					val postDict = HashMap<String, String>()
					// Mode "4" must match the entry.mode == 4 check used when deleting, or the
					// task could not be found again.
					postDict["mode"] = "4"
					postDict["catchupId"] = "" + catchupId
					postDict.toString()
					PriorityCasFunctionCaller.callPriorityCasFunction(
                        `DataStore$32`(
                            catchupId,
                            activity,
                            d
                        ), activity, CasFunction.addRecordingTask, postDict, null, -1, 30000)

					// visually switch to record state for both player overlays
					videoFragment.controllerUM.updateRecordButton(true)
					// The buttons change right after the call is issued, not from its callback.
					videoFragment.controllerExo.updateRecordButton(true)
				}
			}
		} else {

			// delete the recording task of the catchup
			val d = DataStore.getInst()
			// A null catchup makes the delete branch do nothing.
			if (catchup != null) {
				catchup.toString()
				d.recordingTasks.size
				Objects.toString(d.recordingTasks)
				val catchupId = catchup.catchupId
				// Only the first entry with this catchupId and mode 4 is handled. An empty list
				// sends nothing.
				for (item in d.recordingTasks) {
					val entry = item as RecordingTasksEntry
					if (entry.catchupId == catchupId && entry.mode == 4) {
						val recordingTaskId = entry.recordingTaskId
						// Without credentials the matching entry is still found, but the loop
						// stops with no request sent and the button unchanged.
						if (SoldatecDrm.getInst().isLoginCredentialsSet()) {
							val postDict = HashMap<String, String>()
							postDict["recordingTaskId"] = "" + recordingTaskId
							PriorityCasFunctionCaller.callPriorityCasFunction(
								ServiceKeyCaller(d, catchup, activity), activity, CasFunction.deleteRecordingTask, postDict, null, -1, 30000)
							videoFragment.controllerUM.updateRecordButton(false)
							videoFragment.controllerExo.updateRecordButton(false)
						}
						break
					}
				}
			}
		}
	}

	constructor(fragment: VideoFragment?, activity: FragmentActivity?, catchup: Catchup?, classId: Int) {
		this.classId = classId
		this.fragment = fragment
		this.activity = activity
		this.catchup = catchup
	}
}
