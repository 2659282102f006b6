/*
 * Builds the program guide grid: it inflates a RecyclerView, attaches an EpgGridAdapter driven by
 * a RelativeScrollLayoutManager, and subscribes this fragment to NotificationCenter events. Data
 * refresh notifications (EPG, products, services, streams) and a repeating five-minute Handler
 * timer all lead to updateEpgGrid, which starts a background refresh thread on the adapter or, if
 * one is still running, flags another refresh. Recording and scheduling notifications only redraw
 * the existing data through notifyDataSetChanged on the UI thread. onDestroyView removes every
 * listener registered with this fragment as owner and cancels the timer.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.dialog.InputPinKeyListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ActionScrollListLayoutChangedData;
import com.soldatec.android.streaming.notifications.datatypes.FocusEpgEventChangedData;
import com.soldatec.android.streaming.notifications.datatypes.ScrollEpgToPositionData;

public class EpgGridFragment extends AbstractFragment {

    private final static String TAG = "EpgGridFragment";

    public RecyclerView rvEpgGrid;
    public EpgGridAdapter epgGridAdapter;
    public Handler handler;
    public Runnable updateEpgGridRunnable = null;

    public RecyclerViewPositionHelper recyclerViewPositionHelper;
    public RelativeScrollLayoutManager epgGridLayoutManager;

    /**
     * Minimum height given to the grid's parent; volatile because it is written in a notification
     * callback and read later in a posted runnable; -1 until the first layout notification
     * arrives.
     */
    public volatile int height = -1;
    /**
     * Set before onCreateView to pass it to the adapter; it is moved there and cleared, so a value
     * set afterwards never reaches the adapter.
     */
    public ActionListFragment listener = null;

    /**
     * Filled from FocusEpgEventChanged notifications; each new view resets the position to -1.
     */
    public Integer lastEpgPosition = -1;
    public View lastEpgView = null;

    /**
     * Throws AssertionError when called before onCreateView has created the adapter.
     */
    public final EpgGridAdapter getEpgGridAdapter() {
        if(epgGridAdapter == null) {
            throw new AssertionError("epgGridAdapter is null");
        }
        return epgGridAdapter;
    }

    /**
     * Posting through runOnUiThread lets a caller on any thread request a redraw; the fragment
     * must still be attached, because getActivity() is dereferenced directly.
     */
    public final void notifyDataSetChanged() {
        getActivity().runOnUiThread(() -> getEpgGridAdapter().notifyDataSetChanged());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_grid_fragment, container, false);

        if(view == null) {
            throw new AssertionError("View is null");
        }

        Activity activity = getActivity();

        if(activity == null) {
            throw new AssertionError("Activity is null");
        }

        Context context = activity.getApplicationContext();

        rvEpgGrid = view.findViewById(R.id.epggrid);
        if(rvEpgGrid == null) {
            throw new AssertionError("rvEpgGrid is null");
        }

        epgGridLayoutManager = new RelativeScrollLayoutManager(context);
        epgGridAdapter = new EpgGridAdapter(epgGridLayoutManager, rvEpgGrid);

        // The new adapter starts with no highlighted event.
        epgGridAdapter.setSelectedEvent(null);
        if(listener != null) {
            epgGridAdapter.listener = listener;
            listener = null;
        }

        // Scroll the grid to the item that gains focus
        rvEpgGrid.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && v.getLayoutParams() instanceof RecyclerView.LayoutParams) { //if an element inside the Recyclerview has focus
                rvEpgGrid.smoothScrollToPosition(rvEpgGrid.getChildLayoutPosition(v)); //scroll within the Recyclerview to the selected EPG Event
            }
        });
        rvEpgGrid.setAdapter(epgGridAdapter);
        rvEpgGrid.setLayoutManager(epgGridLayoutManager);
        view.setOnKeyListener(new InputPinKeyListener(this, inflater, 2));
        NotificationCenter.addListener(NotificationType.EpgRefreshed, this, (Object notificationData) -> {
            updateEpgGrid();
        }, false);

        NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, (Object notificationData) -> {
            System.currentTimeMillis();
            updateEpgGrid();
        }, false);

        NotificationCenter.addListener(NotificationType.ServicesRefreshed, this, (Object notificationData) -> {
            System.currentTimeMillis();
            updateEpgGrid();
        }, false);

        NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, (Object notificationData) -> {
            updateEpgGrid();
        }, false);

        NotificationCenter.addListenerWithData(NotificationType.ActionScrollListLayoutChanged, ActionScrollListLayoutChangedData.class, this, data -> {
            ActionScrollListLayoutChangedData notificationData = (ActionScrollListLayoutChangedData) data;
            // Usable height is the reported list span minus 25 dp, e.g. top 100, bottom 700 at
            // density 2 gives 600 - 50 = 550 px.
            int h = notificationData.bottom - notificationData.top - Utils.dpToPx(getContext(), 25);
            // Only a changed height triggers a post, so repeated identical layout notifications
            // cause no extra layout work.
            if(h != this.height) {
                this.height = h;
                // Posting defers the change to the grid's UI message queue, outside the
                // notification callback.
                rvEpgGrid.post(() -> ((View)rvEpgGrid.getParent()).setMinimumHeight(height));
            }
        }, true);

        NotificationCenter.addListenerWithData(NotificationType.ScrollEpgToPosition, ScrollEpgToPositionData.class, this, data -> {
            ScrollEpgToPositionData position = (ScrollEpgToPositionData) data;
            if(position == null) {
                throw new NullPointerException();
            }
        }, false);

        NotificationCenter.addListenerWithData(NotificationType.FocusEpgEventChanged, FocusEpgEventChangedData.class, this, data -> {
            FocusEpgEventChangedData focusEpgEventChangedData = (FocusEpgEventChangedData) data;
            // A notification without a view leaves the stored view and position untouched.
            if(focusEpgEventChangedData.lastEpgView != null) {
                lastEpgPosition = -1;
                lastEpgView = focusEpgEventChangedData.lastEpgView;
            }
        }, false);

        NotificationCenter.addListener(NotificationType.KeyEpgPressed, this, (Object notificationData) -> {
            Log.i(TAG, "onKeyEpgPressed: sender = " + notificationData);
        }, false);

        NotificationCenter.addListener(NotificationType.RecordingCatchupEventTaskCreated, this, (Object notificationData) -> {
            notifyDataSetChanged();
        }, false);

        NotificationCenter.addListener(NotificationType.DeleteRecordingCatchupEventTaskSuccess, this, (Object notificationData) -> {
            notifyDataSetChanged();
        }, false);

        NotificationCenter.addListener(NotificationType.ScheduledEventTaskCreated, this, (Object notificationData) -> {
            notifyDataSetChanged();
        }, false);

        NotificationCenter.addListener(NotificationType.ScheduledEventTaskDeleted, this, (Object notificationData) -> {
            notifyDataSetChanged();
        }, false);

        // Initial redraw so the grid shows whatever the adapter already holds.
        notifyDataSetChanged();

        // The runnable reschedules itself after each run, 5 * 60 * 1000 = 300000 ms apart; it
        // stops rescheduling once handler or the runnable field is null.
        updateEpgGridRunnable = () -> {
            updateEpgGrid();
            if(handler != null && updateEpgGridRunnable != null) {
                handler.postDelayed(updateEpgGridRunnable, 5 * 60 * 1000); //Update 5 mins
            }
        };
        // new Handler() binds to the looper of the thread running onCreateView, so the timed
        // refresh is started from that thread.
        handler = new Handler();
        handler.postDelayed(updateEpgGridRunnable, 5 * 60 * 1000);

        rvEpgGrid.addOnScrollListener(new EpgGridScrollListener(this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Listeners are removed before the view is torn down so no later notification touches the
        // destroyed grid or adapter.
        NotificationType.removeListenerFromAllTypes(this);
        if(updateEpgGridRunnable != null) {
            if(handler == null) {
                throw new AssertionError("handler is null");
            }
            // Cancels the pending timed refresh; without this the runnable would keep rescheduling
            // after the view is gone.
            handler.removeCallbacks(updateEpgGridRunnable);
        }
        super.onDestroyView();
    }

    public final void updateEpgGrid() {
        EpgGridAdapter adapter = getEpgGridAdapter();
        // Locking the adapter makes the check of the running thread and the start of a new one
        // atomic, so two callers cannot start two refresh threads at once.
        synchronized (adapter) {
            System.currentTimeMillis();
            Thread epgRefreshThread = adapter.epgRefreshThread;
            if (epgRefreshThread != null && epgRefreshThread.isAlive()) {
                // A refresh is already running, request another one after it
                adapter.refreshRequested = true;
            } else {
                adapter.epgRefreshThread = new Thread(new EpgGridAdapterRunnable(adapter, 1));
                adapter.epgRefreshThread.setName("EPG Refresh Thread");
                adapter.epgRefreshThread.start();
            }
        }
    }
}
