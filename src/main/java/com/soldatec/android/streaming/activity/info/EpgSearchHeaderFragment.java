/*
 * Supplies the header for EPG search, choosing a mobile or a non-mobile layout from
 * MainApplication.isMobile on the inflater's context.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public class EpgSearchHeaderFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager attaches the returned view to
        // the container itself.
        return MainApplication.isMobile(inflater.getContext()) ? inflater.inflate(R.layout.epg_search_header_fragment_mobile, container, false) : inflater.inflate(R.layout.epg_search_header_fragment, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
