/*
 * Inflates the VOD search header, using the mobile layout when MainApplication reports a mobile
 * device and the regular layout otherwise. It keeps no view references or state.
 */
package com.soldatec.android.streaming.activity.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public class VodSearchHeaderFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context context = inflater.getContext();
		boolean isMobile = MainApplication.isMobile(context);
		View result = isMobile ? inflater.inflate(R.layout.vod_search_header_fragment_mobile, container, false) :
			inflater.inflate(R.layout.vod_search_header_fragment, container, false);

		return result;
	}

	@Override
	public final void onDestroyView() {
		// Only delegates to the superclass and adds no cleanup of its own.
		super.onDestroyView();
	}

}
