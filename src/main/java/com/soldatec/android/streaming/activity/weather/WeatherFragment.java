/*
 * Shows the first weather entry of the client configuration in a fragment. onCreateView inflates
 * the layout, binds each view into a public field, shows the current entry and registers for
 * ClientConfigRefreshed so that later refreshes redraw it. Both paths pick the entry the same way:
 * index 0 of clientConfig.weathers, or null when the config or the list is missing or empty. The
 * chosen entry goes to setWeather, which either fills the text views and reveals the layout or
 * hides it. setWeather relies on the bound fields, so it works only after onCreateView, and
 * onDestroyView removes this fragment as a listener.
 */
package com.soldatec.android.streaming.activity.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.ClientConfig;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Openweather;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The view fields are null until onCreateView runs, and setWeather dereferences them without
 * checks.
 */
public class WeatherFragment extends AbstractFragment {
    public View weatherFragmentView;
    public ImageView logo;
    public TextView temp;
    public TextView tempMin;
    public TextView tempMax;

    public TextView place;

    public ImageView windLogo;
    public TextView windSpeed;
    public TextView windDirection;

    public ImageView humidityLogo;
    public TextView humidity;

    public ImageView pressureLogo;
    public TextView pressure;

    public ImageView visibilityLogo;
    public TextView visibility;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_fragment, container, false);

        // The root is kept so that setWeather can hide or show the whole layout, not only the
        // icons.
        weatherFragmentView = view;
        logo = view.findViewById(R.id.logo);
        temp = view.findViewById(R.id.temp);
        tempMin = view.findViewById(R.id.tempMin);
        tempMax = view.findViewById(R.id.tempMax);

        place = view.findViewById(R.id.place);

        windLogo = view.findViewById(R.id.windLogo);
        windSpeed = view.findViewById(R.id.windSpeed);
        windDirection = view.findViewById(R.id.windDirection);

        humidityLogo = view.findViewById(R.id.humidityLogo);
        humidity = view.findViewById(R.id.humidity);

        pressureLogo = view.findViewById(R.id.pressureLogo);
        pressure = view.findViewById(R.id.pressure);

        visibilityLogo = view.findViewById(R.id.visibilityLogo);
        visibility = view.findViewById(R.id.visibility);

        // Reruns the same lookup each time the client config is refreshed, and shows the result
        // on the UI thread.
        NotificationCenter.addListener(NotificationType.ClientConfigRefreshed, this, o -> {
            Openweather weather = null;
            ClientConfig clientConfig = DataStore.getInst().clientConfig;
            if (clientConfig != null) {
                ArrayList<Openweather> weathers = clientConfig.weathers;
                if (weathers != null && !weathers.isEmpty()) {
                    weather = weathers.get(0);
                }
            }
            // The lambda needs a final copy because weather is reassigned above, and a reassigned
            // local cannot be captured.
            final Openweather shownWeather = weather;
            view.post(() -> setWeather(shownWeather));
        }, false);

        // Fills the view from the config already held, so the layout is right before any refresh
        // notification arrives; a null result hides it.
        ClientConfig clientConfig = DataStore.getInst().clientConfig;
        Openweather weather = null;
        if (clientConfig != null) {
            ArrayList<Openweather> weathers = clientConfig.weathers;
            if (weathers != null && !weathers.isEmpty()) {
                weather = weathers.get(0);
            }
        }
        setWeather(weather);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in onCreateView, whose callback holds the old root view
        // and would otherwise post setWeather onto a destroyed layout.
        NotificationType.removeListenerFromAllTypes(this);
    }

    public void setWeather(Openweather openweather) {
        // Only the icons and the root are hidden. The text views keep their previous text, which
        // cannot be seen while the root is INVISIBLE. INVISIBLE keeps the layout space, unlike
        // GONE.
        if (openweather == null) {
            logo.setVisibility(View.INVISIBLE);

            windLogo.setVisibility(View.INVISIBLE);

            humidityLogo.setVisibility(View.INVISIBLE);

            pressureLogo.setVisibility(View.INVISIBLE);

            visibilityLogo.setVisibility(View.INVISIBLE);

            weatherFragmentView.setVisibility(View.INVISIBLE);
        } else {
            int resId;
            // A null icon string would throw a NullPointerException in this string switch. Any
            // code not listed falls to resource id 0.
            switch (openweather.icon) {
                case "01d":
                    resId = R.drawable.ic_weather_01d;
                    break;
                case "01n":
                    resId = R.drawable.ic_weather_01n;
                    break;
                case "02d":
                    resId = R.drawable.ic_weather_02d;
                    break;
                case "02n":
                    resId = R.drawable.ic_weather_02n;
                    break;
                case "03d":
                    resId = R.drawable.ic_weather_03d;
                    break;
                case "03n":
                    resId = R.drawable.ic_weather_03n;
                    break;
                case "04d":
                    resId = R.drawable.ic_weather_04d;
                    break;
                case "04n":
                    resId = R.drawable.ic_weather_04n;
                    break;
                case "09d":
                    resId = R.drawable.ic_weather_09d;
                    break;
                case "09n":
                    resId = R.drawable.ic_weather_09n;
                    break;
                case "10d":
                    resId = R.drawable.ic_weather_10d;
                    break;
                case "10n":
                    resId = R.drawable.ic_weather_10n;
                    break;
                case "11d":
                    resId = R.drawable.ic_weather_11d;
                    break;
                case "11n":
                    resId = R.drawable.ic_weather_11n;
                    break;
                case "13d":
                    resId = R.drawable.ic_weather_13d;
                    break;
                case "13n":
                    resId = R.drawable.ic_weather_13n;
                    break;
                case "50d":
                    resId = R.drawable.ic_weather_50d;
                    break;
                case "50n":
                    resId = R.drawable.ic_weather_50n;
                    break;
                default:
                    resId = 0;
                    break;
            }
            logo.setImageResource(resId);

            // Locale.getDefault() decides the decimal separator and %.1f rounds to one place, so
            // 21.46 becomes "21.5°" in an English locale and "21,5°" in a German one.
            String text = String.format(Locale.getDefault(), "%.1f\u00B0", openweather.temp);
            temp.setText(text);

            text = getString(R.string.weatherFragment_textView_minTemperature) + ": " + String.format(Locale.getDefault(), "%.1f\u00B0", openweather.tempMin);
            tempMin.setText(text);

            text = getString(R.string.weatherFragment_textView_maxTemperature) + ": " + String.format(Locale.getDefault(), "%.1f\u00B0", openweather.tempMax);
            tempMax.setText(text);

            // A null place or country is printed as the text "null"; for example, place "X" with
            // no country gives "X, null".
            place.setText(openweather.place + ", " + openweather.country);

            // The icon is turned by the wind degree plus 180, so 90 gives a rotation of 270.
            // Values past 360 are passed through unchanged.
            windLogo.setRotation(openweather.windDegree + 180);
            text = String.format(Locale.getDefault(), "%.1fm/s", openweather.windSpeed);
            windSpeed.setText(text);

            String[] directions = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
            // Adding half a sector (180 / 8 degrees) before the division rounds to the nearest
            // point: 100 -> "E", 44 -> "NE", 359 -> "N". Adding 360 first keeps the index in 0..7
            // for degrees from -360 upward, e.g. -90 -> 6 -> "O".
            int directionIndex = (((openweather.windDegree + 360) * directions.length + 180) / 360) % directions.length;
            windDirection.setText(directions[directionIndex]);

            // Humidity and pressure are whole numbers, and %% yields a literal percent sign, so 65
            // shows "65%".
            text = String.format(Locale.getDefault(), "%d%%", openweather.humidity);
            humidity.setText(text);

            text = String.format(Locale.getDefault(), "%dhPa", openweather.pressureHPa);
            pressure.setText(text);

            // Integer division truncates the kilometres, so 1999 shows "1Km", while values under
            // 1000 stay in metres, so 800 gives "800m".
            if (openweather.visibilityMeters >= 1000)
                text = String.format(Locale.getDefault(), "%dKm", openweather.visibilityMeters / 1000);
            else
                text = String.format(Locale.getDefault(), "%dm", openweather.visibilityMeters);
            visibility.setText(text);

            // Content is written before the views are made visible, so the layout never appears
            // with stale values.
            weatherFragmentView.setVisibility(View.VISIBLE);

            logo.setVisibility(View.VISIBLE);

            windLogo.setVisibility(View.VISIBLE);

            humidityLogo.setVisibility(View.VISIBLE);

            pressureLogo.setVisibility(View.VISIBLE);

            visibilityLogo.setVisibility(View.VISIBLE);
        }
    }
}
