package com.soldatec.android.streaming.activity.actions.hotel;

import java.util.List;

/**
 * The hotel's information as the hotel API answers it: a title, a description and the URLs of its
 * pictures.
 */
public final class HotelInfo {
    public String title;
    public String description;
    public List<String> images;
}
