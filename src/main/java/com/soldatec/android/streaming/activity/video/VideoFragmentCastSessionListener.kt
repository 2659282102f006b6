/*
 * Switches the player between local and Cast playback as session events arrive. Started and
 * resumed sessions go to onApplicationConnected, which keeps the session on the fragment and
 * attaches the fragment's remote callback and progress listener. It then sets mPlaybackLocation to
 * 2 and loads the current video on the receiver. Ended and failed sessions go to
 * onApplicationDisconnected, which detaches both listeners, drops the session and sets the
 * location back to 1. Starting, ending, resuming and suspended events change nothing.
 */
package com.soldatec.android.streaming.activity.video

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType

/**
 * Cast session listener of the player (mSessionManagerListener). A connected session takes the
 * current video to the receiver from the local position and pauses local playback through
 * CastingStared; an ended or failed one brings playback back through CastingEnded.
 */
class VideoFragmentCastSessionListener(private val fragment: VideoFragment) :
    SessionManagerListener<CastSession> {

    override fun onSessionStarted(session: CastSession, sessionId: String) = onApplicationConnected(session)

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = onApplicationConnected(session)

    override fun onSessionEnded(session: CastSession, error: Int) = onApplicationDisconnected()

    override fun onSessionStartFailed(session: CastSession, error: Int) = onApplicationDisconnected()

    override fun onSessionResumeFailed(session: CastSession, error: Int) = onApplicationDisconnected()

    override fun onSessionStarting(session: CastSession) {}

    override fun onSessionEnding(session: CastSession) {}

    override fun onSessionResuming(session: CastSession, sessionId: String) {}

    override fun onSessionSuspended(session: CastSession, reason: Int) {}

    private fun onApplicationConnected(session: CastSession) {
        fragment.mCastSession = session
        session.remoteMediaClient?.apply {
            registerCallback(fragment.remoteMediaClientCallback)
            // Progress reports arrive every 1000 ms.
            addProgressListener(fragment.remoteMediaClientProgressListener, 1000)
        }
        // Read before the location switches and CastingStared fires, so loadRemoteMedia gets the
        // local position; a missing ExoPlayer gives 0.
        val position = if (fragment.usingExoPlayer) fragment.exoPlayer?.currentPosition ?: 0L
            else fragment.videoView.currentPosition.toLong()
        fragment.mPlaybackLocation = 2
        NotificationCenter.fire(NotificationType.CastingStared, fragment, null)
        // With no current video, the session is still attached but nothing is loaded.
        if (fragment.currentVideo != null) {
            fragment.loadRemoteMedia(position)
        }
    }

    private fun onApplicationDisconnected() {
        // Detaches from the stored session, not the one passed to the callback; if none was
        // stored, nothing is detached.
        fragment.mCastSession?.remoteMediaClient?.apply {
            unregisterCallback(fragment.remoteMediaClientCallback)
            removeProgressListener(fragment.remoteMediaClientProgressListener)
        }
        fragment.mCastSession = null
        fragment.mPlaybackLocation = 1
        NotificationCenter.fire(NotificationType.CastingEnded, fragment, null)
    }
}
