/*
 * Reads a current-weather JSON response into display fields: place and country names, icon code,
 * temperatures in Celsius, humidity, pressure, visibility and wind. load() reads each sub-object
 * only when it is present. Fields inside absent sub-objects keep their previous values, while
 * visibility and place are assigned on every call.
 */
package com.soldatec.android.streaming.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Openweather extends AbstractData {
	public String place;
	public double temp;
	public String icon;
	public String country;
	public double tempMax;
	public double tempMin;
	public int humidity;
	public int pressureHPa;
	public int visibilityMeters;
	public int windDegree;
	public double windSpeed;

	public final void load(JSONObject json) throws JSONException {
		// A null response leaves every field unchanged.
		if (json == null) return;

		JSONObject object = json.optJSONObject("coord");
		if (object != null) {
			object.optDouble("lon", 0);
			object.optDouble("lat", 0);
		}
		object = json.optJSONObject("sys");
		if (object != null) {
			country = object.optString("country", "");
			// The literal text "null" is treated as no country.
			if (country.equals("null")) country = "";
			object.optInt("timezone", 0);
			json.optLong("sunrise");
			json.optLong("sunset");
		}
		JSONArray array = json.optJSONArray("weather");
		if (array != null && array.length() > 0) {
			// Only the first weather entry supplies the icon; a non-object entry throws
			// JSONException.
			JSONObject weather = array.getJSONObject(0);
			weather.optInt("id", 0);
			weather.optString("main", "");
			weather.optString("description", "");
			String tempStr = weather.optString("icon", "");
			if (tempStr.equals("null")) tempStr = "";
			icon = tempStr;
		}
		object = json.optJSONObject("main");
		if (object != null) {
			// values are delivered in kelvin
			temp = object.optDouble("temp", 0);
			// Converts Kelvin to Celsius, e.g. 293.15 becomes 20.0; a missing or non-positive
			// value gives 0, so 0 also means unknown.
			if (temp > 0) {
				temp -= 273.15;
			} else {
				temp = 0;
			}
			object.optDouble("feels_like", 0);
			this.tempMin = object.optDouble("temp_min", 0);
			if (tempMin > 0) {
				tempMin -= 273.15;
			} else {
				tempMin = 0;
			}
			this.tempMax = object.optDouble("temp_max", 0);
			if (tempMax > 0) {
				tempMax -= 273.15;
			} else {
				tempMax = 0;
			}
			this.pressureHPa = object.optInt("pressure", 0);
			this.humidity = object.optInt("humidity", 0);
		}
		// Assigned outside any block, so a response without "visibility" resets it to 0.
		this.visibilityMeters = json.optInt("visibility", 0);
		object = json.optJSONObject("wind");
		if (object != null) {
			this.windSpeed = object.optDouble("speed", 0);
			this.windDegree = object.optInt("deg", 0);
		}
		object = json.optJSONObject("clouds");
		if (object != null) {
			object.optInt("all", 0);
		}
		json.optLong("id", 0);
		// The place name also maps the text "null" to empty, and it is always overwritten.
		String tempStr = json.optString("name", "");
		if (tempStr.equals("null")) tempStr = "";
		this.place = tempStr;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		return json;
	}
}
