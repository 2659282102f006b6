/*
 * Dialog button handler that acts on an EPG event: classId 0 deletes the event's recording, and
 * any other classId adds a catchup recording task for it.
 */
package com.soldatec.android.streaming.activity.video

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.soldatec.android.streaming.data.DataStore
import com.soldatec.android.streaming.data.EpgEvent

class VideoFragmentEventRecordingClickListener : DialogInterface.OnClickListener {
	val activity: FragmentActivity?
	val event: EpgEvent?
	val classId: Int
	override fun onClick(dialog: DialogInterface?, which: Int) {
		if (classId == 0) {
			// Both branches hand the activity and the event to the DataStore singleton and ignore
			// which button fired the handler.
			DataStore.getInst().deleteRecordingEvent(activity, event)
		} else {
			DataStore.getInst().addRecordingCatchupEventTask(activity, event)
		}
	}

	constructor(activity: FragmentActivity?, event: EpgEvent?, classId: Int) {
		this.classId = classId
		this.activity = activity
		this.event = event
	}
}
