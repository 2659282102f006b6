package com.soldatec.android.streaming.activity.actions.hotel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The hotel API (base URL X_HOTEL_APK_BASE_URL), as Retrofit calls it.
 */
public interface JsonHotelPlaceholderService {
    @GET("info")
    Call<HotelInfo> getHotelInfo();
}
