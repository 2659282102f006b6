/*
 * Focus listener for several kinds of cell; classId decides how target is cast and what a focus
 * change does. Header handlers react only when focus is gained. Search cells post animation
 * runnables chosen by the serviceAnimation setting. Any other id treats target as a channel list
 * cell.
 */
package com.soldatec.android.streaming.activity.actions

import android.view.View

import com.soldatec.android.streaming.activity.video.ChannelListCellFocusRunnable

class SearchViewFocusListener(val target:Any, val classId:Int):View.OnFocusChangeListener{

    override fun onFocusChange(view:View?, hasFocus:Boolean){
        when(classId){
            // Ids 1 and 2 ignore focus loss, and id 2 calls scrollToRow before handleHeaderFocus.
            1 -> if(hasFocus)
                (target as com.soldatec.android.streaming.activity.actions.AbstractActionFullScreenRowHandler).handleHeaderFocus(view)
            2 -> if(hasFocus){
                    (target as com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler).apply{
                        scrollToRow()
                        handleHeaderFocus(view)
                    }
                }
            3 -> (target as com.soldatec.android.streaming.activity.actions.vod_search.VodSearchCellViewHolder).apply {
                // The serviceAnimation values overlap: 1 posts the plain runnable, 2 the one built
                // with 3, 3 the one built with 4, and 4 posts both the plain one and the one built
                // with 4; other values post nothing. The view must not be null here.
                if(com.soldatec.android.streaming.settings.ClientConfigSettings.getInstance().serviceAnimation == 1 || com.soldatec.android.streaming.settings.ClientConfigSettings.getInstance().serviceAnimation == 4)
                    view!!.post(ViewStateRunnable(view, hasFocus))
                else if(com.soldatec.android.streaming.settings.ClientConfigSettings.getInstance().serviceAnimation == 2)
                    view!!.post(ViewStateRunnable(3, view, hasFocus))
                if(com.soldatec.android.streaming.settings.ClientConfigSettings.getInstance().serviceAnimation == 3 || com.soldatec.android.streaming.settings.ClientConfigSettings.getInstance().serviceAnimation == 4)
                    view!!.post(ViewStateRunnable(4, view, hasFocus))
            }
            else -> (target as com.soldatec.android.streaming.activity.video.ChannelListCellViewHolder).apply {
                // The runnable is posted, so it runs later from the view's message queue; a cell
                // losing focus also drops its selected state at once.
                view!!.post(ChannelListCellFocusRunnable(this, hasFocus, view))
                if(!hasFocus && view.isSelected)
                    view.isSelected = false
            }
        }
    }
}
