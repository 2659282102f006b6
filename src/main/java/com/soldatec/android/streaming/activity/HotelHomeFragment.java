package com.soldatec.android.streaming.activity;

/**
 * The home screen of hotel builds, where back on the home screen does nothing
 * (MainActivity.onBackPressed). No code in the tree adds it yet.
 */
public class HotelHomeFragment extends MainFragment {
}
