package androidx.appcompat.widget

import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView

import androidx.cursoradapter.widget.CursorFilter

import com.google.android.gms.ads.internal.util.zzu
import com.soldatec.android.streaming.activity.actions.advancedConfiguration.ParentalControlMenuAdapter
import com.soldatec.android.streaming.notifications.NotificationCenter
import com.soldatec.android.streaming.notifications.NotificationType
import com.soldatec.android.streaming.notifications.datatypes.ParentalRatingAgeRefreshedData

class `SearchView$9`(val target:Any, val classId:Int):AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
        when(classId){
            0 -> (target as SearchView).apply{onItemSelected(position)}
            // INVALID_POSITION is ignored so the list's selection state is left as is.
            1 -> if (position != AdapterView.INVALID_POSITION) {
                (target as androidx.appcompat.widget.ListPopupWindow).run{
                    val dropDownList = mDropDownList
                    if (dropDownList != null)
                        dropDownList.setListSelectionHidden(false)
                }
            }
            // position indexes parental_rating_array directly, so the spinner entries must be in
            // the same order as the array.
            2 -> (target as ParentalControlMenuAdapter).apply {
                NotificationCenter.fire(NotificationType.ParentalRatingAgeRefreshed, this@`SearchView$9`,
                    ParentalRatingAgeRefreshedData(ParentalControlMenuAdapter.parental_rating_array[position])
                )
                // The notification fires before the value is stored; with no editor nothing is
                // saved, and apply() writes asynchronously.
                val sharedPreferencesEditor:SharedPreferences.Editor? = zzu.getSharedPreferencesEditor(context)
                if (sharedPreferencesEditor != null) {
                    sharedPreferencesEditor.putInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", ParentalControlMenuAdapter.parental_rating_array[position])
                    sharedPreferencesEditor.apply()
                }
            }
            else -> (target as com.soldatec.android.streaming.activity.actions.vod.SeriesInfoFullscreenFragment).apply {
                // The season at position must be an Int, or the cast throws; its decimal text
                // becomes the episode filter.
                CursorFilter(seriesEpisodesAdapter!!).filter((seasonsArrayList.get(position) as Int).toString())
            }
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>){}
}
