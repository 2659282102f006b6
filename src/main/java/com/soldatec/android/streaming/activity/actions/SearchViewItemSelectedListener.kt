/*
 * Spinner selection listener whose target is picked by classId. Id 2 publishes and saves the
 * parental rating age chosen in a ParentalControlMenuAdapter. Any other id filters a series'
 * episode list by the chosen season.
 */
package com.soldatec.android.streaming.activity.actions

import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView

import com.soldatec.android.streaming.data.PreferencesHelper
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.ParentalControlMenuAdapter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData

class SearchViewItemSelectedListener(val target:Any, val classId:Int):AdapterView.OnItemSelectedListener{

    /**
     * position indexes parental_rating_array or seasonsArrayList, so each must line up with the
     * spinner's entries.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
        when(classId){
            2 -> (target as ParentalControlMenuAdapter).apply {
                // The notification goes out before saving and is sent even when no editor is
                // returned, in which case the age is announced but not stored.
                NotificationCenter.fire(NotificationType.ParentalRatingAgeRefreshed, this@SearchViewItemSelectedListener,
                    ParentalRatingAgeRefreshedData(ParentalControlMenuAdapter.parental_rating_array[position])
                )
                val sharedPreferencesEditor:SharedPreferences.Editor? = PreferencesHelper.getSharedPreferencesEditor(context)
                if (sharedPreferencesEditor != null) {
                    sharedPreferencesEditor.putInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", ParentalControlMenuAdapter.parental_rating_array[position])
                    // apply writes the preference asynchronously without blocking the UI thread.
                    sharedPreferencesEditor.apply()
                }
            }
            else -> (target as com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment).apply {
                // The season number at position becomes the filter text, e.g. season 2 filters by
                // "2"; seriesEpisodesAdapter must already be set.
                seriesEpisodesAdapter!!.filter.filter((seasonsArrayList.get(position) as Int).toString())
            }
        }
    }
    /**
     * An empty selection keeps the last age or filter.
     */
    override fun onNothingSelected(parent: AdapterView<*>){}
}
