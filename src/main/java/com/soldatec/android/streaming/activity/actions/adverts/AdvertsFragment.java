/*
 * Shows adverts as a horizontal carousel that snaps one advert per page, configured by a style
 * integer and a location list passed through newInstance arguments. onViewCreated builds the
 * adapter and subscribes to AdvertsRefreshed, and each refresh runs onAdvertsUpdated on the UI
 * thread. That method resizes the radio-button page indicator and, for styles 2 to 4, calls
 * updateAdvertLayout, which tracks the fully visible advert and schedules loopRunnable to scroll
 * onward after that advert's displayTimeS. For styles 2, 3 and 4, onCreateView installs key
 * listeners that map D-pad and confirm keys to scrolling and to onClick, which opens a URL, an EPG
 * info dialog or another app. onDestroyView unsubscribes from notifications and drops pending loop
 * callbacks.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.OpenUrlActionData;
import com.soldatec.android.streaming.notifications.datatypes.ShowExtendedInfoDialogData;

import java.util.ArrayList;

public class AdvertsFragment extends AbstractFragment {

    /**
     * Implemented by the host to learn, after each refresh, whether the adapter holds any adverts;
     * hasAdverts is true when the item count is above zero.
     */
    public interface IAdvertsFragmentListener {
        void onAdvertsUpdated(boolean hasAdverts);
    }

    /**
     * Created in onViewCreated, so it is null before the view exists; it carries loopRunnable and
     * the hide/show cycle, and onDestroyView clears every message on it.
     */
    public Handler loopHandler;

    public View advertFragmentView;
    
    public RecyclerView rvAdverts;
    public LinearLayoutManager linearLayoutManager;

    /**
     * Kept separate from loopHandler so hideCancelRunnable can drop a pending showCancelRunnable
     * without touching the loop callbacks.
     */
    public Handler showCancelHandler;

    /**
     * Page indicator whose child i stands for adapter position i; onViewCreated sets it to null
     * for styles other than 2 to 4, and every later use checks for null.
     */
    public RadioGroup imageCounter;

    /**
     * adId of the advert last handled by updateAdvertLayout or the default scroll listener; -1
     * means none, so the next layout update sees a change and restarts the timer.
     */
    public int currentAdvertId = -1;
    /**
     * Adapter position treated as the current advert by the confirm keys and showAdRunnable; it
     * stays -1 until a scroll or layout update sets it.
     */
    public int currentAdvertPosition = -1;
    /**
     * Read from "param2" in onCreate, with 0 when missing; it selects the key listener and the
     * scroll listener, and 0 takes the default branches.
     */
    public int mAdStyle;
    /**
     * Replaced in onCreate by the "param1" list and handed to the adapter in onViewCreated.
     */
    public ArrayList mAdLocations = new ArrayList<>();

    public AdvertsAdapter advertsAdapter;
    /**
     * Confirm-key state for styles 3 and 4: the first confirm key-down sets it and the next one
     * opens the current advert; style 4 also uses it to enable D-pad scrolling and to hold every
     * other key.
     */
    public boolean hasBeenClicked = false;
    
    /**
     * Set only by newInstance; when it is null, onAdvertsUpdated skips the host notification.
     */
    public IAdvertsFragmentListener callback = null;

    public AdvertsFragment() {}

    /**
     * The location list and style go into the arguments Bundle, which the framework keeps with the
     * fragment, while the callback is stored on the instance directly; onCreate reads the two keys
     * back.
     */
    public static AdvertsFragment newInstance(IAdvertsFragmentListener callback, ArrayList param1, int param2) {
        AdvertsFragment fragment = new AdvertsFragment();

        fragment.callback = callback;

        Bundle args = new Bundle();
        args.putIntegerArrayList("param1", param1);
        args.putInt("param2", param2);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Keeps one radio button per advert, but only when there are at least 2 adverts. The listener
     * callback runs on the UI thread, after the radio buttons are updated.
     */
    public final void onAdvertsUpdated() {

        // The work is posted to the UI thread because it changes views and reads the adapter; the
        // label string is passed to ThreadCenter along with the runnable.
        ThreadCenter.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int nOfAdverts = advertsAdapter.getItemCount();
                
                if (imageCounter != null) {
                    // With zero or one advert the indicator would be meaningless, so every button
                    // is removed.
                    if (nOfAdverts < 2) {
                        if (imageCounter.getChildCount() > 0)
                            imageCounter.removeAllViews();

                    } else {
                        int nOfRadioButtons = imageCounter.getChildCount();

                        // Example: 5 adverts and 3 buttons give a delta of 2, so buttons are
                        // appended at indexes 3 and 4; 2 adverts and 4 buttons give -2, and the
                        // branch below removes indexes 2 and 3.
                        int radioButtonDelta = nOfAdverts - nOfRadioButtons;
                        if (radioButtonDelta > 0) {
                            while (radioButtonDelta > 0) {
                                RadioButton rdBtn = new RadioButton(imageCounter.getContext());
                                // Both states map to white, so the tint stays the same whether or
                                // not a button is checked.
                                int[][] states = new int[][] {
                                        new int[] { -android.R.attr.state_checked }, // unchecked
                                        new int[] { android.R.attr.state_checked }  // checked
                                };
                                int[] colors = new int[] {
                                        Color.WHITE, // unchecked
                                        Color.WHITE  // checked
                                };
                                ColorStateList rdBtnCoLoStaLi = new ColorStateList(states, colors);
                                rdBtn.setButtonTintList(rdBtnCoLoStaLi);
                                // Inserting at the running count appends in order, which keeps
                                // button index equal to adapter position.
                                imageCounter.addView(rdBtn, nOfRadioButtons);

                                nOfRadioButtons++;
                                radioButtonDelta--;
                            }

                            // After buttons are added, one must stay checked: with none checked,
                            // as on the first fill, the first button is checked; otherwise the
                            // current id is checked again.
                            final int checkedId = imageCounter.getCheckedRadioButtonId();
                            if (checkedId == -1) {
                                View childView = imageCounter.getChildAt(0);
                                if (childView != null)
                                    imageCounter.check(childView.getId());
                            } else {
                                imageCounter.check(imageCounter.getCheckedRadioButtonId());
                            }

                        } else if (radioButtonDelta < 0) {
                            radioButtonDelta *= -1;

                            // Removes from the tail, starting at the old count minus the delta, so
                            // the buttons left keep their indexes.
                            imageCounter.removeViews(nOfRadioButtons - radioButtonDelta, radioButtonDelta);

                            final int checkedId = imageCounter.getCheckedRadioButtonId();
                            // If no button is checked after the removal and buttons remain, the
                            // first one is checked.
                            if (checkedId == -1 && imageCounter.getChildCount() > 0) {
                                View childView = imageCounter.getChildAt(0);
                                if (childView != null)
                                    imageCounter.check(childView.getId());
                            }
                        }
                    }
                }

                // For the carousel styles the visible advert may have changed with the new list,
                // so position, indicator and timer are synced again.
                if ((mAdStyle == 2) || (mAdStyle == 3) || (mAdStyle == 4)) {
                    updateAdvertLayout();
                }

                // Reports the count after this refresh, so the host hears false once the list is
                // empty.
                if (callback != null)
                    callback.onAdvertsUpdated(advertsAdapter.getItemCount() > 0);
            }
        }, "updating ads");
    }

    /**
     * Positions outside the list, including the -1 that currentAdvertPosition holds before any
     * update, are ignored. A non-empty actionUrl takes priority and ends handling; otherwise the
     * EPG branch runs when both ids are positive, and the marketId branch runs after it
     * independently.
     */
    public final void onClick(int position) {
        if (position >= 0 && position < advertsAdapter.adverts.size()) {
            Advert advert = (Advert) advertsAdapter.adverts.get(position);
            if (advert != null) {
                Log.i("AdvertsAdapter", "onClick advert: " + advert);
                String actionUrl = advert.actionUrl;
                if (actionUrl != null && !actionUrl.isEmpty()) {
                    // Opening the URL is left to whatever listens for OpenUrlAction, with the
                    // adapter as sender.
                    NotificationCenter.fire(NotificationType.OpenUrlAction, advertsAdapter,
                            new OpenUrlActionData(actionUrl));
                } else {
                    int epgEventId = advert.epgEventId;
                    int streamId = advert.streamId;
                    Context context = advertsAdapter.context;
                    // Both ids must be positive; zero or a negative value means the advert is not
                    // linked to an event.
                    if (epgEventId > 0 && streamId > 0) {
                        Log.i("AdvertsAdapter", "onClick advert streamId: " + streamId + " eventId: " + epgEventId);
                        DataStore dataStore = DataStore.getInst();
                        // The id is looked up among streams first and then among services, so
                        // either kind of ILiveVideo can host the event.
                        ILiveVideo stream = dataStore.getStream(streamId);
                        if (stream == null) {
                            stream = dataStore.getService(streamId);
                        }
                        if (stream != null) {
                            // The event is found through the stream's own EPG id, not through
                            // streamId.
                            EpgStream epgStream = DataStore.getInst().getEpgStream(context, stream.getEpgStreamId());
                            EpgEvent event = null;
                            if (epgStream != null) {
                                event = epgStream.getEvent(epgEventId);
                                Log.i("AdvertsAdapter", "found stream epgEvent: " + event);
                            }
                            Log.i("AdvertsAdapter", "iLiveVideo: " + stream);
                            // The dialog fires only when the event exists; missing EPG data leads
                            // to no dialog here.
                            if (event != null) {
                                NotificationCenter.fire(NotificationType.ShowExtendedInfoDialog, advertsAdapter,
                                        new ShowExtendedInfoDialogData(event.eventId, stream));
                            }
                        }
                    }
                    // This check also runs after the EPG branch, so an advert with EPG ids and a
                    // marketId can show the dialog and launch an app.
                    String marketId = advert.marketId;
                    if (marketId != null && !marketId.isEmpty()) {
                        // The package manager returns a launch intent for an installed package, or
                        // null when none is available, which leads straight to the store fallback.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(marketId);
                        Fragment advertsFragment = advertsAdapter.advertsFragment;
                        if (launchIntent != null) {
                            try {
                                advertsFragment.startActivity(launchIntent);
                                // Returning here skips the store fallback once the app has
                                // started.
                                return;
                            } catch (ActivityNotFoundException e) {
                                Log.e("AdvertsAdapter", "Exception starting activity: " + e);
                            } catch (SecurityException e) {
                                Log.e("AdvertsAdapter", "SecurityException starting activity: " + e);
                            }
                        }
                        // Fall back to the store page of the app
                        try {
                            // The market scheme is tried first; if no activity handles it, the web
                            // store page is tried, and if that fails too the click has no effect.
                            advertsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + marketId)));
                        } catch (ActivityNotFoundException e) {
                            try {
                                advertsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + marketId)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mAdLocations stays the empty list and mAdStyle stays 0, so the
        // default branches are used.
        if (getArguments() != null) {
            mAdLocations = getArguments().getIntegerArrayList("param1");
            mAdStyle = getArguments().getInt("param2", 0);
        } else {
            Log.e("AdvertsFragment", "called AdvertsFragment withouth the location");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View advertsView;

        // Both layouts must contain rvAdverts and imageCounter, because onViewCreated uses them
        // without null checks.
        if (MainApplication.isMobile(inflater.getContext())) {
            advertsView = inflater.inflate(R.layout.adverts_fragment_mobile, container, false);
            advertFragmentView = advertsView;
        } else {
            advertsView = inflater.inflate(R.layout.adverts_fragment, container, false);
            this.advertFragmentView =  advertsView;
            this.advertFragmentView .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                }
            });
        }
        // The listener sits on the fragment's root view, so it receives keys while that view has
        // focus; styles other than 2, 3 and 4 get no key handling.
        switch (mAdStyle) {
            case 2:
                // In style 2, left and right move one advert with wrap-around and confirm opens
                // the current advert at once; key-up events and other keys return false.
                advertsView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                                // NO_POSITION means no advert is fully visible, as when the list
                                // is empty or a snap is under way; nothing scrolls then, but the
                                // key is still consumed.
                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                                    // Example with 4 adverts: a last fully visible position of 1
                                    // scrolls to 2, and position 3 wraps to 0.
                                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < advertsAdapter.getItemCount() - 1) {
                                        
                                        int currentItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
                                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                        smoothScroller.setTargetPosition(currentItem);
                                        linearLayoutManager.startSmoothScroll(smoothScroller);
                                    } else {
                                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                        smoothScroller.setTargetPosition(0);
                                        linearLayoutManager.startSmoothScroll(smoothScroller);
                                    }
                                }
                                return true;
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                                    // Example with 4 items: a visible position of 2 scrolls to 1,
                                    // and position 0 wraps to 3.
                                    final int latestPosition = linearLayoutManager.getItemCount() - 1;
                                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() > 0) {
                                        
                                        int currentItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() - 1;

                                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                        smoothScroller.setTargetPosition(currentItem);
                                        linearLayoutManager.startSmoothScroll(smoothScroller);
                                    } else {
                                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                        smoothScroller.setTargetPosition(latestPosition);
                                        linearLayoutManager.startSmoothScroll(smoothScroller);
                                    }
                                }
                                return true;
                            }
                            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                final View parent = rvAdverts.getRootView();
                                // currentAdvertPosition is kept in step by updateAdvertLayout as
                                // the list scrolls.
                                onClick(currentAdvertPosition);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                break;
            case 3:
                // In style 3 there is no D-pad scrolling: the first confirm key-down only arms
                // hasBeenClicked and the second opens the advert.
                advertsView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (!hasBeenClicked) {
                                    hasBeenClicked = true;
                                } else {
                                    final View parent = rvAdverts.getRootView();
                                    onClick(currentAdvertPosition);
                                }
                            }
                            // Confirm key-up events are consumed as well, so nothing else reacts
                            // to the release.
                            return true;
                        }
                        return false;
                    }
                });
            break;
            case 4:
                // In style 4, confirm arms the carousel; while armed, left and right scroll with
                // wrap-around, BACK disarms, and confirm again opens the current advert. While
                // unarmed, only confirm is handled and other keys pass through.
                advertsView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (hasBeenClicked) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < advertsAdapter.getItemCount() - 1) {
                                            int currentItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;

                                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                            smoothScroller.setTargetPosition(currentItem);
                                            linearLayoutManager.startSmoothScroll(smoothScroller);
                                        } else {
                                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                            smoothScroller.setTargetPosition(0);
                                            linearLayoutManager.startSmoothScroll(smoothScroller);
                                        }
                                    }
                                    return true;
                                }
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                                        final int latestPosition = linearLayoutManager.getItemCount() - 1;
                                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() > 0) {

                                            int currentItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() - 1;

                                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                            smoothScroller.setTargetPosition(currentItem);
                                            linearLayoutManager.startSmoothScroll(smoothScroller);
                                        } else {
                                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                            smoothScroller.setTargetPosition(latestPosition);
                                            linearLayoutManager.startSmoothScroll(smoothScroller);
                                        }
                                    }
                                    return true;
                                }
                                
                            }
                            // While the flag is set every other key-down except confirm is consumed,
                            // so focus cannot leave the adverts; BACK clears the flag and is consumed too.
                            if (hasBeenClicked && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    hasBeenClicked = false;
                                }
                                return true;
                            }
                            // Reached for confirm whether armed or not, since the check above lets
                            // confirm keys through.
                            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                if (!hasBeenClicked) {
                                    hasBeenClicked = true;
                                } else {
                                    final View parent = rvAdverts.getRootView();
                                    onClick(currentAdvertPosition);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            break;
            default:
                break;
        }
        return advertsView;
    }

    @Override
    public final void onDestroyView() {
        // Drops both AdvertsRefreshed listeners added in onViewCreated, so later refreshes do not
        // reach views that no longer exist.
        NotificationType.removeListenerFromAllTypes(this);
        if (loopHandler != null) {
            // A null token removes every callback and message on this handler, which stops the
            // auto-advance loop and the hide/show steps posted to it.
            loopHandler.removeCallbacksAndMessages(null);
        }
        // After a new view is created, the first updateAdvertLayout then sees a changed id and
        // starts the timer again.
        currentAdvertId = -1;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        rvAdverts = view.findViewById(R.id.rvAdverts);
        final Context context = view.getContext();

        // With PagerSnapHelper attached below, one advert fills a page, so the last completely
        // visible position names the advert on screen.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // advertFragmentView was assigned in onCreateView, which runs before this method.
        advertFragmentView.setBackground(null);
        
        // Both handlers take the looper of the thread that runs onViewCreated, the main thread, so
        // the runnables they carry may touch views.
        showCancelHandler = new Handler();
        loopHandler = new Handler();
        imageCounter = view.findViewById(R.id.imageCounter); // in caso di DPAD


        // The indicator never takes focus, so D-pad focus stays with the view that owns the key
        // listener.
        imageCounter.setFocusable(false);
        imageCounter.setFocusableInTouchMode(false);

        // Initialize layout and component.
        rvAdverts.setLayoutManager(linearLayoutManager);
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvAdverts);

        // The adapter starts empty; adverts arrive later through the refresh path.
        AdvertsAdapter adapter = new AdvertsAdapter();
        adapter.adverts = new ArrayList<>();
        adapter.context = context;
        adapter.advertsFragment = AdvertsFragment.this;
        adapter.mAdLocations = mAdLocations;
        advertsAdapter = adapter;

        rvAdverts.setAdapter(advertsAdapter);

        advertsAdapter.clickListener = AdvertsFragment.this;
        switch (mAdStyle) {
            case 2:
            case 3:
            case 4:
                // In carousel styles every scroll runs updateAdvertLayout, which restarts the
                // display timer only when a different advert becomes fully visible.
                rvAdverts.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(final View view, final int i, final int i1, final int i2, final int i3) {
                        updateAdvertLayout();
                    }
                });
            break;
            default:
                // Other styles hide the indicator and null the field, so onAdvertsUpdated and
                // updateAdvertLayout skip it; this listener tracks the current advert but
                // schedules no auto-advance.
                if (imageCounter != null) {
                    imageCounter.setVisibility(View.GONE);
                }
                imageCounter = null;
                rvAdverts.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(final View view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {

                        // The value is the last completely visible position, the same measure
                        // updateAdvertLayout uses.
                        final int firstVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (firstVisibleItem >= 0) {

                            if (currentAdvertPosition != firstVisibleItem) {
                                currentAdvertPosition = firstVisibleItem;
                                Advert advert = advertsAdapter.get(firstVisibleItem);
                                currentAdvertId = advert.adId;
                            }
                        }
                    }
                });
            break;
        }

        if (imageCounter != null) {
            // Checking a button scrolls to the advert at the same index; the resulting scroll
            // makes updateAdvertLayout check the matching button, and because RadioGroup ignores a
            // check of the id already checked, the two do not loop.
            imageCounter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    final int nOfButtons = imageCounter.getChildCount();

                    for (int i = 0; i < nOfButtons; i++) {
                        View childView = imageCounter.getChildAt(i);
                        if (childView != null) {
                            if (childView.getId() == checkedId) {
                                
                                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
                                smoothScroller.setTargetPosition(i);
                                linearLayoutManager.startSmoothScroll(smoothScroller);
                                break;
                            }
                        }
                    }
                }
            });
        }
        
        // Loads this fragment's adverts from the store; the callback below only re-counts them.
        NotificationCenter.addListener(NotificationType.AdvertsRefreshed, AdvertsFragment.this, new NotificationHandler(AdvertsFragment.this, 3), true);
        // Registered after the handler above on the same notification type; on each refresh it
        // runs onAdvertsUpdated, which then hops to the UI thread.
        NotificationCenter.addListener(NotificationType.AdvertsRefreshed, AdvertsFragment.this, new INotificationNoDataCallback() {
            @Override
            public void onNotification(Object sender) {
                onAdvertsUpdated();
            }
        }, true);
    }

    /**
     * Removes the advert at position when its display time is over, as its close control does.
     */
    public final void onDismiss(int position) {
        // Positions outside the list are ignored. The list is copied before removal, so the diff
        // compares the old list with the new one, and setAdverts gets both the new list and that
        // diff.
        if (position >= 0 && position < advertsAdapter.adverts.size()) {
            ArrayList<Advert> newAdverts = new ArrayList<>(advertsAdapter.adverts);
            newAdverts.remove(position);
            advertsAdapter.setAdverts(newAdverts, DiffUtil.calculateDiff(new StandardDiffUtilsCallback(advertsAdapter.adverts, newAdverts)));
        }
    }

    /**
     * Syncs state with the fully visible advert: currentAdvertPosition is always updated, and only
     * when the advert id differs from currentAdvertId is the indicator button checked and the
     * auto-advance timer restarted. It is called from the carousel scroll listener and from
     * onAdvertsUpdated.
     */
    public final void updateAdvertLayout() {
        final int currentItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        // A value of -1 occurs while no advert is fully visible, as during a snap between pages;
        // nothing changes then.
        if (currentItem >= 0) {

            Advert advert = null;
            advert = advertsAdapter.get(currentItem);

            currentAdvertPosition = currentItem;
                            
            // Comparing ids rather than positions means a refresh that keeps the same advert on
            // screen does not restart its timer.
            if (currentAdvertId != advert.adId) {
                if (imageCounter != null) {
                    View childView = imageCounter.getChildAt(currentItem);
                    if (childView != null)
                        imageCounter.check(childView.getId());
                }

                currentAdvertId = advert.adId;

                // reset timer
                loopHandler.removeCallbacks(loopRunnable);

                // Example: a displayTimeS of 8 posts loopRunnable 8000 ms later, and 0 posts it
                // with no delay.
                int delay = advert.displayTimeS;
                loopHandler.removeCallbacks(loopRunnable);
                loopHandler.postDelayed(loopRunnable, delay * 1000L);
            }
        }
    }

    /**
     * Scrolls to the next advert with wrap-around; the scroll then triggers updateAdvertLayout,
     * which posts this runnable again with the new advert's display time, and that repetition
     * forms the auto-advance loop.
     */
    public final Runnable loopRunnable = new Runnable() {

        @Override
        public void run() {
            // Example: 3 adverts with position 2 visible give 3, which wraps to 0; with nothing
            // fully visible, -1 + 1 targets the first advert.
            int nextItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
                    
            final int nOfAdverts = advertsAdapter.getItemCount();

            if (nextItem >= nOfAdverts)
                nextItem = 0;

            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvAdverts.getContext());
            smoothScroller.setTargetPosition(nextItem);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    };

    public final Runnable showCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Inside this anonymous Runnable, this refers to the runnable, which is therefore
            // passed as the sender.
            NotificationCenter.fire(NotificationType.AdvertBackShown, this, null);
        }
    };

    public final Runnable hideCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the list, announces AdvertBackHide, cancels any pending show, advances one
            // advert, and schedules showAdRunnable 5 seconds later.
            rvAdverts.setVisibility(View.GONE);
            NotificationCenter.fire(NotificationType.AdvertBackHide, AdvertsFragment.this, null);
            showCancelHandler.removeCallbacks(showCancelRunnable);
            
            loopHandler.post(loopRunnable);

            int postDelayTime = 5;
            loopHandler.postDelayed(showAdRunnable, postDelayTime * 1000L);
        }
    };

    public final Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Requires currentAdvertPosition to be a valid position, since the advert there
            // supplies the display time.
            rvAdverts.setVisibility(View.VISIBLE);

            // Both branches below post showCancelRunnable without a delay.
            int postAlwaysTime = advertsAdapter.get(currentAdvertPosition).displayTimeS;
            if (postAlwaysTime > 0) {
                showCancelHandler.postDelayed(showCancelRunnable, 0L) ;
            } else {
                showCancelHandler.post(showCancelRunnable) ;
            }

            // Only a positive display time schedules hideCancelRunnable, which later posts this
            // runnable again, so hiding and showing alternate; with 0 the list stays visible.
            if (advertsAdapter.get(currentAdvertPosition).displayTimeS > 0)
                loopHandler.postDelayed(hideCancelRunnable, advertsAdapter.get(currentAdvertPosition).displayTimeS * 1000L);
        }
    };
}
