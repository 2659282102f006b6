/*
 * Turns MediaPlayer info events into log text and UI reactions for one of two hosts, chosen by
 * classId: 0 casts the host to VideoViewerFragment and any other value casts it to VideoFragment.
 * Each branch maps the what code to a label and logs it with what and extra. The
 * VideoViewerFragment branch always returns true. The VideoFragment branch also calls the host
 * when decryption succeeds, toggles the loading and status overlays, and passes HTTP 401/404 to
 * onPlayerError. For DVB content with a backup stream, it fires a PlayVideo notification. Some of
 * its cases return false early, without logging, when there is no current video or the content is
 * not DVB.
 */
package com.soldatec.android.streaming.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.activity.video.VideoFragmentRunnable;
import com.soldatec.android.streaming.data.IVideo;
import com.soldatec.android.streaming.data.Service;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    /**
     * Picks the branch in onInfo and so the concrete type of host; a host of the other type makes
     * the casts throw ClassCastException.
     */
    public final int classId;
    public final Fragment host;

    public VideoInfoListener(int classId, @NonNull Fragment host) {

        this.classId = classId;
        this.host = host;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // VideoViewerFragment branch: only buffering start/end and HTTP 401/404 change the UI;
        // every other code only produces a log label.
        if(classId == 0) {
            String msg;
            if (what == 1) {
                msg = "UNKNOWN";
            } else if (what == 3) {
                msg = "VIDEO_RENDERING_START";
            } else if (what == 710) {
                // extra is appended as a percentage, e.g. extra 45 logs "Buffering 45%".
                msg = "Buffering " + extra + "%";
            } else if (what == 856) {
                msg = "unknown";
            } else if (what == 1010) {
                msg = "First frame time: " + extra;
            } else if (what == 1013) {
                msg = "Stream resolution: " + extra;
            } else if (what == 5002) {
                msg = "Network bitrate: " + extra + "bps";
            } else if (what == 804) {
                msg = "AUDIO_NOT_PLAYING";
            } else if (what == 805) {
                msg = "VIDEO_NOT_PLAYING";
            } else if (what == 902) {
                msg = "SUBTITLE_TIMED_OUT";
            } else if (what == 901) {
                msg = "UNSUPPORTED_SUBTITLE";
            } else {
                switch (what) {
                    case 700:
                        msg = "VIDEO_TRACK_LAGGING";
                        break;
                    // Buffering start shows the progress bar and 702 hides it again, so the bar
                    // also covers stalls during playback, not just the initial load.
                    case 701:
                        ((VideoViewerFragment) host).pbLoadVideo.setVisibility(View.VISIBLE);
                        msg = "BUFFERING_START";
                        break;
                    case 702:
                        ((VideoViewerFragment) host).pbLoadVideo.setVisibility(View.GONE);
                        msg = "BUFFERING_END";
                        break;
                    case 703:
                        // Integer division truncates, e.g. extra 2499999 gives "Bandwidth:
                        // 2499kbps", and any extra under 1000 gives 0kbps.
                        msg = "Bandwidth: " + (extra / 1000) + "kbps";
                        break;
                    case 800:
                        msg = "BAD_INTERLEAVING";
                        break;
                    case 801:
                        msg = "NOT_SEEKABLE";
                        break;
                    case 802:
                        msg = "METADATA_UPDATE";
                        break;

                    case 706:
                        msg = "HTTP resp: " + extra;
                        // Only 401 and 404 reach the user, through the error string formatted with
                        // what and extra (706 and the status); other statuses are only logged.
                        if (extra == 401) {
                            String text = String.format(((VideoViewerFragment) host).getString(R.string.videoFragment_toast_errorUnkown), what, extra);
                            ((VideoViewerFragment) host).tvPlayerMessage.setText(text);
                            ((VideoViewerFragment) host).tvPlayerMessage.setVisibility(View.VISIBLE);
                        } else if (extra == 404) {
                            String text = String.format(((VideoViewerFragment) host).getString(R.string.videoFragment_toast_errorUnkown), what, extra);
                            ((VideoViewerFragment) host).tvPlayerMessage.setText(text);
                            ((VideoViewerFragment) host).tvPlayerMessage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1000:
                        msg = "clear prompt";
                        break;
                    case 1001:
                        msg = "no signal";
                        break;
                    case 1002:
                        msg = "player stop";
                        break;
                    case 1003:
                        msg = "encrypted";
                        break;
                    case 707:
                        // Same truncating division, e.g. extra 1536000 logs "Buffer: 1536kB".
                        msg = "Buffer: " + (extra / 1000) + "kB";
                        break;
                    case 705:
                        msg = "Play bitrate: " + extra;
                        break;
                    default:
                        msg = "unknown info";
                        break;
                }
            }

            // Returning true tells MediaPlayer the event was handled, whatever the code was.
            Log.v("VideoViewerFragment", "setOnInfoListener: what:" + what + ", extra: " + extra + ", msg: " + msg);
            return true;

        } else {

            // VideoFragment branch. Codes 3, 1013 and 1000 all call onServiceDecrypted before
            // logging, so any of them triggers the same host callback.
            String msg;
            if (what == 1) {
                msg = "UNKNOWN";
            } else if (what == 3) {
                ((VideoFragment) host).onServiceDecrypted();
                msg = "VIDEO_RENDERING_START";
            } else if (what == 710) {
                msg = "Buffering " + extra + "%";
            } else if (what == 856) {
                msg = "unknown";
            } else if (what == 1010) {
                msg = "First frame time: " + extra;
            } else if (what == 1013) {
                ((VideoFragment) host).onServiceDecrypted();
                msg = "Stream resolution: " + extra;
            } else if (what == 5002) {
                msg = "Network bitrate: " + extra + "bps";
            } else if (what == 804) {
                msg = "AUDIO_NOT_PLAYING";
            } else if (what == 805) {
                msg = "VIDEO_NOT_PLAYING";
            } else if (what == 902) {
                msg = "SUBTITLE_TIMED_OUT";
            } else if (what == 901) {
                msg = "UNSUPPORTED_SUBTITLE";
            } else {
                switch (what) {
                    case 700:
                        msg = "VIDEO_TRACK_LAGGING";
                        break;
                    case 701:
                        // A multicast Service gets showLoading(false), while a unicast Service or
                        // any other IVideo gets showLoading(true).
                        if (((VideoFragment) host).currentVideo instanceof Service) {
                            ((VideoFragment) host).showLoading(!((Service) ((VideoFragment) host).currentVideo).isMulticast());
                        } else {
                            ((VideoFragment) host).showLoading(true);
                        }
                        msg = "BUFFERING_START";
                        break;
                    // Buffering end clears the player messages before hiding the loading
                    // indicator.
                    case 702:
                        ((VideoFragment) host).hidePlayerMessages();
                        ((VideoFragment) host).showLoading(false);
                        msg = "BUFFERING_END";
                        break;
                    case 703:
                        msg = "Bandwidth: " + (extra / 1000) + "kbps";
                        break;
                    case 800:
                        msg = "BAD_INTERLEAVING";
                        break;
                    case 801:
                        msg = "NOT_SEEKABLE";
                        break;
                    case 802:
                        msg = "METADATA_UPDATE";
                        break;

                    case 706:
                        msg = "HTTP resp: " + extra;
                        // HTTP 401 and 404 go to onPlayerError with null first arguments and
                        // return at once, skipping the log line; other statuses break and are
                        // logged.
                        if (extra == 401) {
                            ((VideoFragment) host).onPlayerError(null, null, what, extra);
                            return true;
                        } else if (extra == 404) {
                            ((VideoFragment) host).onPlayerError(null, null, what, extra);
                            return true;
                        }
                        break;
                    case 1000:
                        ((VideoFragment) host).onServiceDecrypted();
                        msg = "clear prompt";
                        break;
                    case 1001: {
                        NotificationType playVideo = NotificationType.PlayVideo;

                        IVideo video = ((VideoFragment) host).currentVideo;
                        // With no current video the event is declined with false and nothing is
                        // logged.
                        if (video == null) {
                            return false;
                        }
                        // only DVB services are handled here
                        String url = video.getUrl();
                        // For example, a video that is not a DVB-C service and whose URL starts
                        // with http returns false here.
                        if (!video.isDvbcService() && url != null && !url.startsWith("dvb+udp")) {
                            return false;
                        }
                        // With a backup, a PlayVideo notification asks for the backup with a retry
                        // count one above failRetryCounter; the field itself is not changed here,
                        // and the overlay updates below still run.
                        if (((VideoFragment) host).currentVideo.hasBackup()) {
                            NotificationCenter.fire(playVideo, this, new PlayVideoData(((VideoFragment) host).currentVideo.getBackup(), false, ((VideoFragment) host).failRetryCounter + 1));
                        }

                        ((VideoFragment) host).tvFirstEncrypted.setVisibility(View.INVISIBLE);
                        ((VideoFragment) host).tvEncrypted.setVisibility(View.INVISIBLE);
                        ((VideoFragment) host).tvPlayerStop.setVisibility(View.INVISIBLE);
                        // The other status texts are hidden first. The no-signal text is made
                        // visible only when it was INVISIBLE, so a GONE text stays gone.
                        if (((VideoFragment) host).tvNoSignal.getVisibility() == View.INVISIBLE) {
                            ((VideoFragment) host).tvNoSignal.setVisibility(View.VISIBLE);
                        }
                        msg = "no signal";
                        break;
                    }
                    // Player stop: with a backup only the PlayVideo notification fires. Without
                    // one, a DVB-C service hides the other overlays, while a dvb+udp URL also
                    // shows the player-stop text if it was INVISIBLE; any other video is only
                    // logged.
                    case 1002: {
                        NotificationType playVideo = NotificationType.PlayVideo;

                        IVideo video = ((VideoFragment) host).currentVideo;
                        if (video == null) {
                            return false;
                        }
                        if (((VideoFragment) host).currentVideo.hasBackup()) {
                            NotificationCenter.fire(playVideo, this, new PlayVideoData(((VideoFragment) host).currentVideo.getBackup(), false, ((VideoFragment) host).failRetryCounter + 1));
                        } else {
                            String url = video.getUrl();
                            // The DVB-C test comes first, so a DVB-C service never shows
                            // tvPlayerStop, even when its URL starts with dvb+udp.
                            if (video.isDvbcService()) {
                                ((VideoFragment) host).tvFirstEncrypted.setVisibility(View.INVISIBLE);
                                ((VideoFragment) host).tvEncrypted.setVisibility(View.INVISIBLE);
                                ((VideoFragment) host).tvNoSignal.setVisibility(View.INVISIBLE);
                            } else if (url != null && url.startsWith("dvb+udp")) {
                                ((VideoFragment) host).tvFirstEncrypted.setVisibility(View.INVISIBLE);
                                ((VideoFragment) host).tvEncrypted.setVisibility(View.INVISIBLE);
                                ((VideoFragment) host).tvNoSignal.setVisibility(View.INVISIBLE);
                                if (((VideoFragment) host).tvPlayerStop.getVisibility() == View.INVISIBLE) {
                                    ((VideoFragment) host).tvPlayerStop.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        msg = "player stop";
                        break;
                    }
                    case 1003: {
                        IVideo video = ((VideoFragment) host).currentVideo;
                        if (video == null) {
                            return false;
                        }
                        String url = video.getUrl();
                        // Declined with false unless the video is a DVB-C service or its URL
                        // starts with dvb+udp; a null URL counts as non-DVB here.
                        if (!video.isDvbcService() && (url == null || !url.startsWith("dvb+udp"))) {
                            return false;
                        }
                        // post the encrypted-channel message (VideoFragmentRunnable 21) on whichever player view is in use
                        VideoFragment fragment = (VideoFragment) host;
                        Runnable decryptionCheck = new VideoFragmentRunnable(fragment, 21);
                        View exoPlayerView = fragment.exoPlayerView;
                        // View.post queues the runnable on the UI thread. The exoPlayerView is
                        // used when it exists, and videoView otherwise.
                        if (exoPlayerView != null) {
                            exoPlayerView.post(decryptionCheck);
                        } else {
                            fragment.videoView.post(decryptionCheck);
                        }
                        msg = "encrypted";
                        break;
                    }
                    case 707:
                        msg = "Buffer: " + (extra / 1000) + "kB";
                        break;
                    case 705:
                        msg = "Play bitrate: " + extra;
                        break;
                    default:
                        msg = "unknown info";
                        break;
                }
            }

            // Reached by every case that breaks out of the switch, including unlisted codes logged
            // as "unknown info".
            Log.v("VideoFragment", "setOnInfoListener: what:" + what + ", extra: " + extra + ", msg: " + msg);
            return true;
        }
    }
}
