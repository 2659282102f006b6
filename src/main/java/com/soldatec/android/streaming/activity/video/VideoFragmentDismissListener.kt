/*
 * Restores the video screen after one of the fragment's dialogs closes, with the constructor's
 * integer choosing which dialog is meant. Value 0 covers the channel list dialog: it clears the
 * channel text, drops the showing flag, reapplies immersive fullscreen and keep-screen-on, and
 * brings the playback controls back. Any other value covers the track selection dialog; it only
 * drops that flag and reapplies the same window state.
 */
package com.soldatec.android.streaming.activity.video

import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.soldatec.android.streaming.settings.ClientConfigSettings

class VideoFragmentDismissListener(val fragment: VideoFragment, val i: Int) :
    DialogInterface.OnDismissListener {

    /**
     * Both branches set the same system UI mask and window flag, so the bars stay hidden and the
     * screen stays on once the dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        when (this.i) {
            0 -> {
                fragment.tvChangeChannel.setText("")
                fragment.isShowingChannelListDialog = false
                // getActivity() is null when the fragment is detached; the window work is then
                // skipped rather than throwing.
                val activity2 = fragment.getActivity()
                if (activity2 != null) {
                    // Reapplies layout-stable, hide-navigation, fullscreen and immersive together;
                    // dropping any one of these lets that system bar or layout change come back
                    // after the dialog.
                    activity2.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
                    activity2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // With ExoPlayer, auto-show is switched back on for the controller, and nothing
                // happens if the view is null. Otherwise the controller is shown directly for the
                // configured timeout in milliseconds.
                if (fragment.usingExoPlayer) {
                    val exoPlayerView: StyledPlayerView? = fragment.exoPlayerView
                    if (exoPlayerView != null) {
                        exoPlayerView.setControllerAutoShow(true)
                    }
                } else {
                    fragment.showController(ClientConfigSettings.getInstance().controllerTimeoutMillisec)
                }
            }

            else -> {
                fragment.isShowingTrackSelectionDialog = false

                val activity = fragment.getActivity()
                if (activity != null) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
}
