/*
 * Adds a large text label showing SoldatecDrm's boxSerial over the fragment's video container and
 * replaces any label left from an earlier run. The options are fixed at construction, so every run
 * reuses the same Random, flags and container size. The label is kept in the fragment's
 * tvFingerprintView, which other code reads when it removes the label.
 */
package com.soldatec.android.streaming.activity.video

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.soldatec.android.drm.SoldatecDrm
import java.util.Random

class VideoFragmentFingerprintRunnable(
    private val fragment: VideoFragment, randomColor: Boolean, random: Random,
    flags: Int, randomPosition: Boolean, width: Int, height: Int
) : Runnable {
    private val randomColor: Boolean
    private val random: Random
    private val flags: Int
    private val randomPosition: Boolean
    private val width: Int
    private val height: Int

    init {
        this.randomColor = randomColor
        this.random = random
        this.flags = flags
        this.randomPosition = randomPosition
        this.width = width
        this.height = height
    }

    override fun run() {
        // Removing the old label first keeps only one view with the fixed id in the container, so
        // repeated runs do not stack labels.
        if (fragment.tvFingerprintView != null) {
            fragment.videoViewContainer.removeView(fragment.tvFingerprintView)
            fragment.tvFingerprintView = null
        }

        fragment.tvFingerprintView = TextView(fragment.videoFragmentView.context)
        fragment.tvFingerprintView!!.id = 99999999
        fragment.tvFingerprintView!!.text = SoldatecDrm.getInst().boxSerial
        fragment.tvFingerprintView!!.textSize = 30f
        // nextInt(0xffffff) yields 0 to 0xfffffe, and subtracting 0x1000000 sets the top byte to
        // 0xff in two's complement. For example, 0x00ff00 becomes 0xff00ff00. When randomColor is
        // false, the TextView keeps its default colour.
        if (randomColor) {
            // random RGB colour with full alpha
            fragment.tvFingerprintView!!.setTextColor(random.nextInt(0xffffff) - 0x1000000)
        }

        val set = ConstraintSet()

        // The view is added before the set is cloned, so applyTo finds it among the container's
        // children.
        fragment.videoViewContainer.addView(fragment.tvFingerprintView)

        set.clone(fragment.videoViewContainer)
        val bottom = (flags and 0x800) > 0
        val right = (flags and 0x1000) > 0
        // Random placement needs width and height above 300, because Random.nextInt throws for a
        // bound of zero or less. The offsets run from 0 to width-301 and height-301.
        if (randomPosition) {
            val randomX: Int = random.nextInt(width - 300)
            val randomY: Int = random.nextInt(height - 300)
            set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, randomY)
            set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, randomX)
        } else {
            // Bit 0x800 picks the bottom edge over the top, and bit 0x1000 picks START over END.
            // Every fixed placement uses a margin of 150.
            if (bottom) {
                set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 150)
            } else {
                set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 150)
            }

            if (right) {
                set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 150)
            } else {
                set.connect(fragment.tvFingerprintView!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 150)
            }
        }
        set.applyTo(fragment.videoViewContainer)
    }
}
