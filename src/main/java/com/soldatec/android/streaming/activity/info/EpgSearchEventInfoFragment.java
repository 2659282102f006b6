/*
 * Builds the detail panel for an EPG search result. It inflates the panel layout, keeps the
 * extended-description scroll view and text view in fields, and makes the description text
 * scrollable. Outside mobile contexts it also attaches an AutoScrollLayoutListener to the
 * description text, giving it both the text and its enclosing scroll view.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;

public class EpgSearchEventInfoFragment extends Fragment {
    /**
     * Kept in fields, unlike the other looked-up views, so both can be reached after onCreateView
     * returns. They stay null until it runs.
     */
    public ScrollView svExtendedDescription;
    public TextView tvExtendedDescription;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.epg_search_event_info_fragment, container, false);
        ImageView imageView = inflate.findViewById(R.id.cellIcon);
        TextView tvTitle = inflate.findViewById(R.id.tvTitle);
        TextView tvShortDescription = inflate.findViewById(R.id.tvShortDescription);
        this.svExtendedDescription = inflate.findViewById(R.id.svExtendedDescription);
        this.tvExtendedDescription = inflate.findViewById(R.id.tvExtendedDescription);
        TextView tvTime = inflate.findViewById(R.id.tvTime);
        TextView tvDuration = inflate.findViewById(R.id.tvDuration);
        TextView tvDurationText = inflate.findViewById(R.id.tvDurationText);
        TextView cellName = inflate.findViewById(R.id.cellName);
        // ScrollingMovementMethod lets the text view scroll its own content in response to key and
        // touch input.
        this.tvExtendedDescription.setMovementMethod(new ScrollingMovementMethod());
        this.svExtendedDescription.getLayoutParams();
        getString(R.string.epgEventDetails_noInformation);
        ScrollView scrollView = this.svExtendedDescription;
        TextView textView = this.tvExtendedDescription;
        // The listener is added only when MainApplication.isMobile is false for the inflater's
        // context. On mobile, the description relies on the scroll view and movement method alone.
        if (!MainApplication.isMobile(inflater.getContext())) {
            textView.addOnLayoutChangeListener(new AutoScrollLayoutListener(textView, scrollView));
        }
        return inflate;
    }
}
