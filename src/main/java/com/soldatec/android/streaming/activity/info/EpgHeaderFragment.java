/*
 * Builds the header strip of the programme guide, picking a mobile, leanback or default layout,
 * and hides the search, record and schedule controls that the client settings turn off. Controls
 * missing from the chosen layout come back null from findViewById and are skipped. The public
 * fields stay null until onCreateView has run.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class EpgHeaderFragment extends Fragment {

    public ImageView ivSearchButton;
    public TextView tvSearch;
    public ImageView ivRecordButton;
    public TextView tvRecord;
    public ImageView ivEpgScheduleTuneButton;
    public TextView tvEpgScheduleTune;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        if (MainApplication.isMobile(inflater.getContext())) {
            view = inflater.inflate(R.layout.epg_header_fragment_mobile, container, false);
        } else if (MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext())) {
            view = inflater.inflate(R.layout.epg_header_fragment_android_tv, container, false);
        } else {
            view = inflater.inflate(R.layout.epg_header_fragment, container, false);
        }

        ivSearchButton = (ImageView) view.findViewById(R.id.ivSearchButton);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        ivRecordButton = (ImageView) view.findViewById(R.id.ivRecordButton);
        tvRecord = (TextView) view.findViewById(R.id.tvRecord);
        ivEpgScheduleTuneButton = (ImageView) view.findViewById(R.id.ivEpgScheduleTuneButton);
        tvEpgScheduleTune = (TextView) view.findViewById(R.id.tvEpgScheduleTune);

        // Each control is a button image plus a label, and both are hidden together when the
        // matching feature flag is false.
        if (!ClientConfigSettings.getInstance().epgSearch) {
            if (ivSearchButton != null) {
                ivSearchButton.setVisibility(View.GONE);
            }
            if (tvSearch != null) {
                tvSearch.setVisibility(View.GONE);
            }
        }
        if (!ClientConfigSettings.getInstance().epgRecord) {
            if (ivRecordButton != null) {
                ivRecordButton.setVisibility(View.GONE);
            }
            if (tvRecord != null) {
                tvRecord.setVisibility(View.GONE);
            }
        }
        if (!ClientConfigSettings.getInstance().epgSchedule) {
            if (ivEpgScheduleTuneButton != null) {
                ivEpgScheduleTuneButton.setVisibility(View.GONE);
            }
            if (tvEpgScheduleTune != null) {
                tvEpgScheduleTune.setVisibility(View.GONE);
            }
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
