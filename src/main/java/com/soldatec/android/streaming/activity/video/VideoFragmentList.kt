/*
 * A list of nullable values of any type, with no added members.
 */
package com.soldatec.android.streaming.activity.video

class VideoFragmentList : ArrayList<Any?>()
