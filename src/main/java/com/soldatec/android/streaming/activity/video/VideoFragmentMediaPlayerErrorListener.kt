/*
 * Handles MediaPlayer errors. It maps the error code to a readable name, logs the code, the extra
 * value and the name under the "VideoFragment" tag, and passes the codes to the fragment's own
 * error handling.
 */
package com.soldatec.android.streaming.activity.video

import android.media.MediaPlayer
import android.util.Log

class VideoFragmentMediaPlayerErrorListener(private val videoFragment: VideoFragment?) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        val fragment = videoFragment!!
        val sb = StringBuilder()
        sb.append("MediaPlayer Error: ").append(what).append(", extra: ").append(extra).append(", msg: ")
        val errorName: String
        // The chain matches the MediaPlayer constants: -1010 unsupported, -1007 malformed, 100
        // server died, 200 not valid for progressive playback, 1 unknown, -1004 IO, -110 timed
        // out. Any other code logs as "unhandled error".
        if (what == -1010) {
            errorName = "ERROR_UNSUPPORTED"
        } else if (what != -1007) {
            errorName = if (what != 100) {
                if (what != 200) {
                    if (what != 1) {
                        if (what != -1004) {
                            if (what != -110) {
                                "unhandled error"
                            } else {
                                "ERROR_TIMED_OUT"
                            }
                        } else {
                            "ERROR_IO"
                        }
                    } else {
                        "ERROR_UNKNOWN"
                    }
                } else {
                    "ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
                }
            } else {
                "ERROR_SERVER_DIED"
            }
        } else {
            errorName = "ERROR_MALFORMED"
        }
        sb.append(errorName)
        Log.e("VideoFragment", sb.toString())
        // The fragment gets only the raw what and extra codes, with null for the first two
        // arguments.
        fragment.onPlayerError(null, null, what, extra)
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true
    }
}
