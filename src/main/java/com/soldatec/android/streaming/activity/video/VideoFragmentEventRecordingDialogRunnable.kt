/*
 * Builds and shows a confirmation dialog for recording an EPG event, then leaves the action to
 * VideoFragmentEventRecordingClickListener on the positive button. A nonzero classId asks whether
 * to start the recording, and 0 asks whether to delete it. The classId passed to the listener
 * follows the same rule (1 adds, 0 deletes). Because it creates and shows a dialog, run() belongs
 * on the main thread.
 */
package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.app.Dialog

import androidx.fragment.app.FragmentActivity

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.data.EpgEvent

class VideoFragmentEventRecordingDialogRunnable : Runnable {
	val fragment: VideoFragment?
	val classId: Int
	val activity: FragmentActivity?
	val event: EpgEvent?
	override fun run() {
		// Any nonzero classId, not just 1, takes the start-recording path.
		if (classId != 0) {
			// A null fragment throws here, before any dialog is built.
			val videoFragment = fragment!!
			var dialogBuilder: AlertDialog.Builder

			// ask before starting the recording
			val listener = VideoFragmentEventRecordingClickListener(activity, event, 1)
			// The dialog takes the fragment view's context, so that view must already exist.
			dialogBuilder = AlertDialog.Builder(
				videoFragment.videoFragmentView.context, R.style.WrapContentDialog
			)
			// The negative button has no listener, so pressing it only closes the dialog.
			dialogBuilder.setTitle(
                R.string.player_VideoFragment_startEventRecordingTitle
            ).setNegativeButton(R.string.player_VideoFragment_startEventRecordingNegativeButton, null)
				.setPositiveButton(R.string.player_VideoFragment_startEventRecordingPositiveButton, listener)

			// message
			var message = Utils.getUserText(videoFragment.videoFragmentView.context, R.string.player_VideoFragment_startEventRecordingFromFutureEventMessageUser, R.string.player_VideoFragment_startEventRecordingFromFutureEventMessage)
			dialogBuilder.setMessage(message)

			// show dialog
			val dialog: Dialog = dialogBuilder.create()
			// Nothing happens until the user presses the positive button, which runs the listener
			// with classId 1 (add task).
			dialog.show()
		} else {
			val videoFragment = fragment!!

			// ask before deleting the recording
			val listener = VideoFragmentEventRecordingClickListener(activity, event, 0)
			val dialogBuilder = AlertDialog.Builder(
				videoFragment.videoFragmentView.context, R.style.WrapContentDialog
			)
			dialogBuilder.setTitle(R.string.player_VideoFragment_deleteEventRecordingTitle)
			dialogBuilder.setNegativeButton(R.string.player_VideoFragment_deleteEventRecordingNegativeButton, null)
			// On the delete path the positive button's listener gets classId 0, which makes it
			// call deleteRecordingEvent.
			dialogBuilder.setPositiveButton(
				R.string.player_VideoFragment_deleteEventRecordingPositiveButton,
				listener
			)

			// message
			val message = Utils.getUserText(videoFragment.videoFragmentView.context,
                    R.string.player_VideoFragment_deleteEventRecordingMessageUser,
                    R.string.player_VideoFragment_deleteEventRecordingMessage)

			dialogBuilder.setMessage(message)

			// show dialog
			val dialog: Dialog = dialogBuilder.create()
			dialog.show()
		}
	}

	/**
	 * classId picks the dialog variant, and fragment must be non-null by the time run() is called.
	 */
	constructor(fragment: VideoFragment?, activity: FragmentActivity?, event: EpgEvent?, classId: Int) {
		this.classId = classId
		this.fragment = fragment
		this.activity = activity
		this.event = event
	}
}
