/*
 * Inflates a one-text layout and exposes its TextView, which callers fill after onCreateView has
 * run.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;

/**
 * This Fragment simply displays a text.
 *
 */
public class TextInfoFragment extends Fragment {

	/**
	 * Null until onCreateView binds it, so writes before view creation fail.
	 */
	public TextView tvText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int layoutId = R.layout.text_info_fragment;
		View result  = inflater.inflate(layoutId, container, false);
		
		tvText = (TextView) result.findViewById(R.id.tvText);

		return result;
	}

}
