/*
 * Shows the service header text from a single layout, enlarging the text when
 * MainApplication.isMobile reports a mobile context.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public class ServiceHeaderFragment extends Fragment {
    public TextView tvText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.service_header_fragment, container, false);
        // The text view is kept in a field so it can be reached after creation. It is null until
        // onCreateView runs.
        this.tvText = inflate.findViewById(R.id.tvText);
        if (MainApplication.isMobile(inflater.getContext())) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so mobile gets 22sp text scaled by the user's
            // font setting. Otherwise the layout's size is kept.
            this.tvText.setTextSize(2, 22.0f);
        }
        return inflate;
    }
}
