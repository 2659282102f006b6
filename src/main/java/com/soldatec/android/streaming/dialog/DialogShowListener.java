/*
 * Clears FLAG_NOT_FOCUSABLE on a dialog fragment's window once the dialog is shown, so the dialog
 * can take focus. onShow picks the owner's type by classId. It then re-applies the window's
 * attributes through the activity's WindowManager. For a TrackSelectionDialog it also resets the
 * title from titleId.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.video.ChannelListDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	/**
	 * Chooses the owner's cast in onShow: 0 means a TrackSelectionDialog and any other value a
	 * ChannelListDialog. An owner of the other type throws ClassCastException when the dialog
	 * shows.
	 */
	public final int classId;
	public final DialogFragment owner;
	
	public DialogShowListener(DialogFragment owner, int classId) {
		super();
		this.classId = classId;
		this.owner = owner;
	}
	
    @Override
    public void onShow(final DialogInterface dialog) {
    	
    	switch (classId) {
			case 0:
				TrackSelectionDialog track = (TrackSelectionDialog) this.owner;
		    	Dialog dialog2 = track.getDialog();
		    	// Every step below is skipped when the dialog, its window or the owner's activity
		    	// is null.
		    	if (dialog2 != null) {
		          dialog2.setTitle(track.titleId);
		          Window dialogWindow = dialog2.getWindow();
		          if (dialogWindow != null) {
		            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		            Context context = track.getActivity();
		            if (context != null) {
		              WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		              windowManager.updateViewLayout(dialogWindow.getDecorView(), dialogWindow.getAttributes());
		            }
		          }
		        }
				break;
			default:
				ChannelListDialog channel = (ChannelListDialog) this.owner;
				Dialog dialog3 = channel.getDialog();
		    	if (dialog3 != null) {
		          Window dialogWindow = dialog3.getWindow();
		          if (dialogWindow != null) {
		            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		            Context context = channel.getActivity();
		            if (context != null) {
		              WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		              windowManager.updateViewLayout(dialogWindow.getDecorView(), dialogWindow.getAttributes());
		            }
		          }
		    	}
			break;
		}
    	
    }
}
