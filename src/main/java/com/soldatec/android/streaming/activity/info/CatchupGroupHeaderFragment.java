/*
 * A fragment that only inflates the catchup group header layout, without attaching it to the
 * container, and returns it with nothing filled in.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;

public class CatchupGroupHeaderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.catchup_group_header_fragment, container, false);

        TextView tvText = v.findViewById(R.id.tvText);

        return v;
    }
}
