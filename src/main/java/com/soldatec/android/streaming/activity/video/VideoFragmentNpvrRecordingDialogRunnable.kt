/*
 * Builds and shows a confirmation dialog for a network recording of a catchup. The positive button
 * runs VideoFragmentNpvrRecordingClickListener. A nonzero classId asks to start the recording and
 * passes listener classId 0. classId 0 asks to delete it and passes listener classId 1. The dialog
 * is shown from run(), so the runnable belongs on the main thread.
 */
package com.soldatec.android.streaming.activity.video

import android.app.AlertDialog
import android.app.Dialog

import androidx.fragment.app.FragmentActivity

import com.bromteck.lotos.plus.android.streaming.R
import com.soldatec.android.streaming.Utils
import com.soldatec.android.streaming.data.Catchup

class VideoFragmentNpvrRecordingDialogRunnable : Runnable {
	val fragment: VideoFragment?
	val classId: Int
	val activity: FragmentActivity?
	val catchup: Catchup?
	override fun run() {
		// Any nonzero classId takes the start path.
		if (classId != 0) {
			val videoFragment = fragment!!

			// ask before starting the recording
			val listener = VideoFragmentNpvrRecordingClickListener(videoFragment, activity, catchup, 0)
			// The context comes from the fragment's view, so that view must exist by the time this
			// runs.
			val dialogBuilder = AlertDialog.Builder(
				videoFragment.videoFragmentView.context, R.style.WrapContentDialog
			)
			dialogBuilder.setTitle(R.string.player_VideoFragment_startNpvrRecordingTitle)
			// A null negative listener means cancelling only closes the dialog.
			dialogBuilder.setNegativeButton(R.string.player_VideoFragment_startNpvrRecordingNegativeButton, null)
			dialogBuilder.setPositiveButton(R.string.player_VideoFragment_startNpvrRecordingPositiveButton, listener)

			// message
			var message = Utils.getUserText(videoFragment.videoFragmentView.context, R.string.player_VideoFragment_startNpvrRecordingMessageUser, R.string.player_VideoFragment_startNpvrRecordingMessage)
			dialogBuilder.setMessage(message)

			// show dialog
			val dialog: Dialog = dialogBuilder.create()
			// No request is sent until the positive button is pressed.
			dialog.show()
		} else {
			val videoFragment = fragment!!

			// ask before deleting the recording
			val listener = VideoFragmentNpvrRecordingClickListener(videoFragment, activity, catchup, 1)
			// The delete path builds the same kind of dialog, but with the delete strings.
			val dialogBuilder = AlertDialog.Builder(
				videoFragment.videoFragmentView.context, R.style.WrapContentDialog
			)
			dialogBuilder.setTitle(R.string.player_VideoFragment_deleteNpvrRecordingTitle)
			dialogBuilder.setNegativeButton(R.string.player_VideoFragment_deleteNpvrRecordingNegativeButton, null)
			// The positive button runs the listener with classId 1, which removes the catchup's
			// mode-4 recording task.
			dialogBuilder.setPositiveButton(R.string.player_VideoFragment_deleteNpvrRecordingPositiveButton, listener)

			// message
			val message = Utils.getUserText(videoFragment.videoFragmentView.context,
                    R.string.player_VideoFragment_deleteNpvrRecordingMessageUser,
                    R.string.player_VideoFragment_deleteNpvrRecordingMessage)
			dialogBuilder.setMessage(message)

			// show dialog
			val dialog: Dialog = dialogBuilder.create()
			dialog.show()
		}
	}

	/**
	 * fragment is required by run(), and a null value throws there.
	 */
	constructor(fragment: VideoFragment?, activity: FragmentActivity?, catchup: Catchup?, classId: Int) {
		this.classId = classId
		this.fragment = fragment
		this.activity = activity
		this.catchup = catchup
	}
}
