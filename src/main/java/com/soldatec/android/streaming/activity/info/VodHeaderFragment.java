/*
 * Builds the VOD header from a mobile or regular layout and wires its search button to fire a
 * NavigateToWindow notification through NotificationCenter. On mobile the header text is enlarged.
 * On other devices the search icon and label are hidden when the vodSearch setting is off; on
 * mobile they stay visible regardless of it.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class VodHeaderFragment extends Fragment {

	public TextView tvText;
	public ImageView ivSearchButton;
	public TextView tvSearch;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result = null;

		// Each isMobile check uses the same inflater context, so all three agree on the device
		// type.
		if (MainApplication.isMobile(inflater.getContext())) {
			int layoutId = R.layout.vod_header_fragment_mobile;
			result = inflater.inflate(layoutId, container, false);

		} else {
			int layoutId = R.layout.vod_header_fragment;
			result = inflater.inflate(layoutId, container, false);
		}

		tvText = (TextView) result.findViewById(R.id.tvText);
		ivSearchButton = (ImageView) result.findViewById(R.id.ivSearchButton);
		tvSearch = (TextView) result.findViewById(R.id.tvSearch);
		// The search button opens VOD search.
		ivSearchButton.setOnClickListener(v -> NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(10, -1L)));

		if (MainApplication.isMobile(inflater.getContext())) {
			// Set in scaled pixels, so the 22 follows the user's font-size preference.
			tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}

		/* Hide the search controls when VOD search is disabled */
		if (!MainApplication.isMobile(inflater.getContext())) {
			// Hidden with GONE, so the two views also give up their layout space.
			if (ClientConfigSettings.getInstance().vodSearch == false) {
				ivSearchButton.setVisibility(View.GONE);
				tvSearch.setVisibility(View.GONE);
			}
		}

		return result;
	}

}
