package com.soldatec.android.streaming.activity.video.Obroro;

/**
 * Stand-in for the set-top box's media player SDK (HiMediaPlayer; a device's, not served). The
 * code uses only its table of subtitle formats, indexed by the format number the player reports.
 */
public final class HiMediaPlayer {
    public static final String[] SubFormat = {
            "ASS", "LRC", "SRT", "SMI", "SUB", "TXT", "PGS", "DVB", "DVD", "TTML", "WEBVTT", "SSA",
            "MPL2", "VOBSUB"
    };

    private HiMediaPlayer() {
    }
}
