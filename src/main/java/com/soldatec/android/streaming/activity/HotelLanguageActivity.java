package com.soldatec.android.streaming.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;

/**
 * Hotel language selection, opened on the first hotel start and after a checkout: the chosen
 * language and country are stored where MainActivity reads them, the first-start flag is cleared,
 * and the application starts again in that language.
 */
public class HotelLanguageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hotelLanguage_title);
        String[] locales = getResources().getStringArray(R.array.hotel_language_locales);
        ListView languages = new ListView(this);
        languages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.hotel_language_names)));
        languages.setOnItemClickListener((parent, view, position, id) -> {
            // Each entry is "language-country", for example "es-AR".
            String[] locale = locales[position].split("-");
            SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferencesEditor(this);
            if (editor != null) {
                editor.putString("com.bromteck.lotos.plus.android.streaminglanguageLocale", locale[0]);
                editor.putString("com.bromteck.lotos.plus.android.streamingcountryLocale", locale[1]);
                editor.putBoolean("com.bromteck.lotos.plus.android.streamingfirstHotelInit", false);
                editor.commit();
            }
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        setContentView(languages);
    }
}
