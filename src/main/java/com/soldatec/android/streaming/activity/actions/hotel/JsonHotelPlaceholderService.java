package com.soldatec.android.streaming.activity.actions.hotel;

/**
 * Declares no members and serves only as a type.
 */
public interface JsonHotelPlaceholderService {
}
