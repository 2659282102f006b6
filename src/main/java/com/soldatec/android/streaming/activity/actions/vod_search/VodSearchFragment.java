/*
 * Builds the video search screen: an on-screen keyboard, a query line with a hint, and a
 * five-column grid of results. Key labels come from a string array and match the buttons by
 * position. The delete, space and clear buttons, the containers and the grid share this fragment's
 * public fields through small listener classes. Every change to the query goes to the presenter's
 * setFiltering together with vodListContent. A VodContentRefreshed listener is registered when the
 * view is created and removed when it is destroyed.
 */
package com.soldatec.android.streaming.activity.actions.vod_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.activity.actions.FocusChangeListener;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.dialog.InputPinKeyListener;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.ArrayList;

public class VodSearchFragment extends AbstractFragment {

    /**
     * Keys b1 to b28 in order; the index of each button is also its index in the key label array.
     */
    public final ArrayList buttons;
    public RecyclerView rvElements;
    public TextView tvQueryString;
    public TextView tvQueryStringHint;
    public TextView tvNoVods;
    public Button bDelete;
    public Button bDeleteAll;
    public Button bSpace;
    public Button b1;
    public ConstraintLayout fragment_container;
    public ConstraintLayout keyboardLayout;
    public VodSearchAdapter adapter;
    /**
     * Holds whichever of delete, clear-all or space last gained focus; the results grid uses it to
     * send focus back when it is empty.
     */
    public Button lastFocusedView;
    /**
     * Null after construction; the click listeners and onSearchQueryStringChanged call it without
     * a check, so it must be set before the user can type.
     */
    public VodSearchPresenter mPresenter;
    @Override
    public final void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.getClass();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null)
            mPresenter.getClass();
    }

    public VodSearchFragment() {
        buttons = new ArrayList();
        mPresenter = null;
        lastFocusedView = null;
        vodListContent = -3L;
    }

    /**
     * Content id passed with every filtering request; selectCurrentContent accepts only -2, -3 or
     * -4.
     */
    public long vodListContent;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        tvQueryString = view.findViewById(R.id.tvQueryString);
        tvQueryStringHint = view.findViewById(R.id.tvQueryStringHint);
        tvQueryString.setText("");

        fragment_container = view.findViewById(R.id.fragment_container);
        keyboardLayout = view.findViewById(R.id.keyboardLayout);

        tvQueryString.setVisibility(View.GONE);
        tvQueryStringHint.setVisibility(View.VISIBLE);

        // Cleared first, so a recreated view does not append a second set of keys and shift the
        // index pairing with the labels.
        buttons.clear();
        b1 = view.findViewById(R.id.b1);
        buttons.add(b1);
        buttons.add(view.findViewById(R.id.b2));
        buttons.add(view.findViewById(R.id.b3));
        buttons.add(view.findViewById(R.id.b4));
        buttons.add(view.findViewById(R.id.b5));

        buttons.add(view.findViewById(R.id.b6));
        buttons.add(view.findViewById(R.id.b7));
        buttons.add(view.findViewById(R.id.b8));
        buttons.add(view.findViewById(R.id.b9));
        buttons.add(view.findViewById(R.id.b10));

        buttons.add(view.findViewById(R.id.b11));
        buttons.add(view.findViewById(R.id.b12));
        buttons.add(view.findViewById(R.id.b13));
        buttons.add(view.findViewById(R.id.b14));
        buttons.add(view.findViewById(R.id.b15));

        buttons.add(view.findViewById(R.id.b16));
        buttons.add(view.findViewById(R.id.b17));
        buttons.add(view.findViewById(R.id.b18));
        buttons.add(view.findViewById(R.id.b19));
        buttons.add(view.findViewById(R.id.b20));

        buttons.add(view.findViewById(R.id.b21));
        buttons.add(view.findViewById(R.id.b22));
        buttons.add(view.findViewById(R.id.b23));
        buttons.add(view.findViewById(R.id.b24));
        buttons.add(view.findViewById(R.id.b25));

        buttons.add(view.findViewById(R.id.b26));
        buttons.add(view.findViewById(R.id.b27));
        buttons.add(view.findViewById(R.id.b28));
        rvElements = view.findViewById(R.id.rvElements);

        tvNoVods = view.findViewById(R.id.tvNoEvents);
        tvNoVods.setText(R.string.epg_search_fragment_textView_tvNoVods);
        tvNoVods.setVisibility(View.GONE);

        Button bResults = view.findViewById(R.id.bResultsTitle);
        bResults.setOnFocusChangeListener(new EpgSearchFragment.FocusForwardListener(1));

        Context context = inflater.getContext();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 5);
        rvElements.setLayoutManager(layoutManager);

        // Label i goes to button i, so the array needs at least 28 entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] keys = this.getContext().getResources().getStringArray(R.array.keyboard_spanish_main);

        for(int i = 0; i < buttons.size(); i++) {
            Button b = (Button) buttons.get(i);
            b.setText(keys[i]);
            b.setOnFocusChangeListener(new FocusChangeListener(this, b, 3));
            b.setOnClickListener(new CellClickListener(this, 6, b));
            b.setOnKeyListener(new InputPinKeyListener(this, b, 4));
        }

        bDelete = view.findViewById(R.id.bDelete);
        // Click ids 0, 1 and 2 select delete, space and clear; the focus ids 0, 5 and 1 make each
        // button record itself as lastFocusedView.
        bDelete.setOnClickListener(new VodSearchClickListener(this, 0));
        bDelete.setOnFocusChangeListener(new VodSearchFocusListener(this, 0));

        bSpace = view.findViewById(R.id.bSpace);
        bSpace.setOnClickListener(new VodSearchClickListener(this, 1));
        bSpace.setOnFocusChangeListener(new VodSearchFocusListener(this, 5));

        bDeleteAll = view.findViewById(R.id.bDeleteAll);
        bDeleteAll.setOnClickListener(new VodSearchClickListener(this, 2));
        bDeleteAll.setOnFocusChangeListener(new VodSearchFocusListener(this, 1));

        fragment_container.setOnFocusChangeListener(new VodSearchFocusListener(this, 2));
        keyboardLayout.setOnFocusChangeListener(new VodSearchFocusListener(this, 3));



        // Registered with this fragment as owner, and removed by owner in onDestroyView.
        NotificationCenter.addListener(NotificationType.VodContentRefreshed, this,
                new NotificationHandler(this, 10), false);

        adapter = new VodSearchAdapter();
        // The list is assigned before setAdapter, because the RecyclerView may ask for
        // getItemCount, which dereferences it, as soon as it is attached.
        adapter.videos = new ArrayList();
        rvElements.setAdapter(adapter);
        rvElements.setOnFocusChangeListener(new VodSearchFocusListener(this, 4));

        return view;
    }

    public final void onSearchQueryStringChanged(String query) {
        // Filters within the current vodListContent; assumes mPresenter is set.
        mPresenter.setFiltering(vodListContent, query);
    }

    @Override
    public final void onDestroyView() {
        // Removed before super so that no refresh is delivered to a fragment whose views are being
        // torn down.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    public final boolean selectCurrentContent(long contentId) {
        if (b1 != null) {
            b1.requestFocus();
        }

        // Other ids still move focus to b1 and return true but leave vodListContent unchanged; for
        // example, 5 keeps the default -3.
        if (contentId == -2L || contentId == -3L || contentId == -4L) {
            vodListContent = contentId;
        }
        return true;
    }
}
