package com.soldatec.android.streaming.players.exoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.upstream.DefaultAllocator

/**
 * Load control of the file-based (HLS) player: 50 s buffer, playback starts after 2.5 s, or 5 s
 * after a rebuffer.
 */
class HlsChunkLoadControl(allocator: DefaultAllocator) : DefaultLoadControl(
    allocator, 50000, 50000, 2500, 5000, C.LENGTH_UNSET, false, 0, false
) {
    companion object {
        /**
         * Checks one buffer setting against another, as the player builder does.
         */
        @JvmStatic
        fun assertGreaterOrEqual(value1: Int, value2: Int, name1: String, name2: String) {
            require(value1 >= value2) { "$name1 cannot be less than $name2" }
        }
    }
}
