/*
 * Polls the DRM behavior flags once a second on a background thread and posts fingerprint updates
 * onto the fragment's video container, only on the non-ExoPlayer path. Bit 0x200 chooses between
 * two updates. One is a VideoFragmentFingerprintRunnable carrying the flags, one shared Random and
 * the constructor's two numbers. The other is a numbered VideoFragmentRunnable, posted only when
 * the fingerprint view exists. The loop keeps flagsLast and counter across passes and runs until
 * its thread is interrupted.
 */
package com.soldatec.android.streaming.activity.video

import com.soldatec.android.drm.SoldatecDrm
import java.util.Random

class VideoFragmentLoop(val fragment: VideoFragment, val first: Int, val second: Int) :
    Runnable {

    override fun run() {
        var counter: Int = 0
        val r = Random()
        // Starts at 0, so any nonzero first reading counts as a change and posts at once.
        var flagsLast: Int = 0
        var flagsIP: Boolean = false;
        var flagsPPC: Boolean = false;
        var flagsChanged: Boolean = false;
        try {
            while (true) {
                val drm = SoldatecDrm.getInst()
                val flags: Int = drm.getAppBehaviorFlags()
                val serverRefreshWithLocation = (flags and 0x200) > 0

                flagsIP = (flags and 0x2000) > 0
                flagsPPC = (flags and 0x400) > 0
                flagsChanged = flags != flagsLast
                // Nothing happens while bits 0x400 and 0x2000 are clear and the flags are
                // unchanged. A drop back to 0 is still a change and posts once.
                if (flagsPPC || flagsIP || flagsChanged) {
                    // while the flags stay set and unchanged, refresh only once per minute
                    if (!flagsPPC && !flagsIP || flagsChanged || counter++ % 60 == 0) {
                        if (!fragment.usingExoPlayer) {
                            if (serverRefreshWithLocation) {
                                fragment.videoViewContainer
                                    .post(
                                        VideoFragmentFingerprintRunnable(
                                            fragment,
                                            flagsPPC,
                                            r,
                                            flags,
                                            flagsIP,
                                            first,
                                            second
                                        )
                                    )
                            } else {
                                if (fragment.tvFingerprintView != null) {
                                    fragment.videoViewContainer.post(VideoFragmentRunnable(fragment, 12))
                                }
                            }
                        }
                        // Advances even under ExoPlayer, where nothing is posted, so the next
                        // change is measured against the last reading that passed this gate.
                        flagsLast = flags
                    }
                }
                // Thread.sleep throws InterruptedException if the thread is interrupted; the catch
                // below then leaves the while loop and run returns.
                Thread.sleep(1000)
            }
        } catch (e: InterruptedException) {
            // interrupted: the loop ends
        }
    }

}
