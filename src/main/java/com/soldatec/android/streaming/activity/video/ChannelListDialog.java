/*
 * A translucent full-screen dialog fragment showing the channel list for one list type, sized in
 * onResume to a strip at the start edge. Callers set currentServiceList, bouquetId, currentVideo
 * and onDismissListener before showing it. onCreateView builds the RecyclerView and
 * ChannelListAdapter, loads favorites, radio or one bouquet's channels from DataStore, and applies
 * them through DiffUtil. It then focuses the current channel's row. onDismiss forwards to the
 * listener, and show always uses the tag "ChannelListFragment".
 */
package com.soldatec.android.streaming.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.soldatec.android.streaming.dialog.DeviceUtils;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.DialogShowListener;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;

import java.util.ArrayList;

public final class ChannelListDialog
extends DialogFragment {

    public final Handler changeChannelHandler = new Handler();
    public final LoginDialog$$ExternalSyntheticLambda0 changeChannelRunnable = new LoginDialog$$ExternalSyntheticLambda0(this, 12);
    public int numberPressedPosition = 0;
    public int channelInput = 0;

    public ChannelListAdapter adapter;
    public int bouquetId;
    public String channelText;
    public int currentServiceList;
    public ILiveVideo currentVideo;
    /**
     * Must be set before the dialog is dismissed, because onDismiss calls it without a null check.
     */
    public VideoFragmentDismissListener onDismissListener;

    public ChannelListDialog() {
        // A retained instance keeps the list type, bouquet, current video and listener across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Back or a touch outside cancels the dialog, which then reaches onDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.channel_list, viewGroup, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvElements);

        getActivity().getApplicationContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        // Rows dismiss this dialog through the adapter's callback.
        ChannelListDialog callback = this;
        // The adapter starts with an empty list so getItemCount works immediately and DiffUtil has
        // an old list to compare against.
        adapter = new ChannelListAdapter();
        adapter.streamsAndServices = new ArrayList();
        adapter.streamsAndServicesLcn = null;
        adapter.mRecyclerView = recyclerView;
        adapter.callback = callback;

        recyclerView.setAdapter(adapter);

        // The list type, bouquet, LCN array and list are all replaced while holding the adapter's
        // lock.
        synchronized (adapter) {
            adapter.currentServiceList = currentServiceList;
            adapter.bouquetId = bouquetId;
            ArrayList streamsAndServices;
            // List type 3 loads favorites, 2 loads radio, and any other value loads the channels
            // of adapter.bouquetId.
            if (currentServiceList == 3) {
                streamsAndServices = DataStore.getInst().getFavoritesStreamsAndServices();
            } else if (currentServiceList == 2) {
                streamsAndServices = DataStore.getInst().getRadioStreamsAndServices();
            } else {
                streamsAndServices = DataStore.getInst().getStreamsAndServices(adapter.bouquetId);
            }
            // One LCN per item, at the same index; an empty list gives an empty array.
            int[] lcns = new int[streamsAndServices.size()];
            for (int i = 0; i < streamsAndServices.size(); i++) {
                lcns[i] = ((ILiveVideo) streamsAndServices.get(i)).getLcn();
            }
            adapter.streamsAndServicesLcn = lcns;
            // The diff runs from the old list (empty on first creation) to the new one. The list
            // is assigned before dispatchUpdatesTo so that the RecyclerView sees the new size when
            // it handles the insert notifications.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(adapter.streamsAndServices, streamsAndServices));
            adapter.streamsAndServices = streamsAndServices;
            diffResult.dispatchUpdatesTo(adapter);
        }

        int number;
        // -1 marks a null or missing current video, and focus then falls back to row 0. For
        // example, a current video at index 5 focuses row 5, while one absent from the loaded list
        // focuses row 0. contains and indexOf match items by equals.
        if (currentVideo == null) {
            Log.e("ChannelListAdapter", "Given streamOrService is null");
            number = -1;
        } else if (adapter.streamsAndServices.contains(currentVideo)) {
            number = adapter.streamsAndServices.indexOf(currentVideo);
        } else {
            Log.e("ChannelListAdapter", "Stream or service " + currentVideo.getName() + ", epg id " + currentVideo.getEpgStreamId() + " not found");
            number = -1;
        }

        TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(recyclerView, (number == -1) ? 0 : number);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setFlags(8, 8);
                final Activity activity = getActivity();
                if (activity != null) {
                    // The dialog window copies the activity's system UI visibility flags, so it
                    // keeps the same bar state as the activity behind it.
                    window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            }
            dialog.setOnShowListener(new DialogShowListener(this, 1));
        }

        view.requestFocus();

        // Focus that reaches the dialog's root goes on to the channel list.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                recyclerView.requestFocus();
            }
        });

        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        onDismissListener.onDismiss(dialogInterface);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Width is 50% of the screen on mobile and 33% otherwise, and height is always the full
        // screen.
        int maxWidthPercent = MainApplication.isMobile(getContext()) ? 50 : 33;
        Window window = null;
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            Log.i("ChannelListDialog", "Setting window layout onResume");
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DeviceUtils.getScreenWidthPercentage(getContext(), maxWidthPercent);
            layoutParams.height = DeviceUtils.getScreenHeightPercentage(getContext(), 100);
            layoutParams.gravity = 8388611;
            // -3 is ~2, so this clears only the bit with value 2 and keeps every other window
            // flag.
            layoutParams.flags &= -3;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        try {
            // The given tag is ignored. An IllegalStateException from show is logged at debug
            // level, and the dialog is then not shown.
            super.show(fragmentManager, "ChannelListFragment");
        } catch (IllegalStateException e) {
            Log.d("ChannelListDialog", "show Exception", e);
        }
    }
}
