/*
 * Shows an on-screen keyboard for typing an EPG title query and lists the matching events in a
 * RecyclerView. onCreateView wires 28 letter keys from a string array plus delete, space and
 * delete-all keys, and each edit of tvQueryString goes through onSearchQueryStringChanged. That
 * method hands a non-empty query to a disk-IO search task whose results go to the presenter, and
 * clears the list when the query is empty. Refresh notifications copy streams and services into
 * the adapter, reload EPG events and restart a 12-hour cleanup-and-reload cycle on a static
 * Handler; onDestroyView cancels that cycle and the listeners. Focus handlers send focus from the
 * containers to the first key, and from an empty results list back to the last focused key.
 */
package com.soldatec.android.streaming.activity.actions.epg_search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.activity.actions.FocusChangeListener;
import com.soldatec.android.streaming.dialog.InputPinKeyListener;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.local.EpgTitleSearchRunnable;

import java.util.ArrayList;

public class EpgSearchFragment extends AbstractFragment {
    /**
     * Static, so one Handler, bound to the looper of the thread that initialises this class, is
     * shared by every instance; removeCallbacksAndMessages(null) on it clears runnables posted by
     * any instance.
     */
    public static final Handler periodicUpdateHandler = new Handler();
    /**
     * Kind 0 reschedules itself every 12 hours once onStreamOrServiceRefreshed first posts it;
     * onDestroyView removes it.
     */
    public final Runnable periodicUpdateRunnable = new PeriodicUpdateRunnable(this, 0);
    public RecyclerView rvElements;

    public Button b1;
    /**
     * The 28 letter keys in layout order; button i shows entry i of the keyboard string array. The
     * list is final and outlives the view, which is why onCreateView clears it.
     */
    public final ArrayList<Button> buttons = new ArrayList<>();
    public TextView tvQueryString;
    public TextView tvQueryStringHint;
    public TextView tvNoEvents;
    public ConstraintLayout keyboardLayout;
    public ConstraintLayout fragment_container;
    /**
     * Only initialised to null in this class; onResume and onStreamOrServiceRefreshed skip their
     * work while it is null, but onSearchQueryStringChanged requires it.
     */
    public EpgSearchPresenter mPresenter = null;

    public Button bDelete;
    public Button bSpace;
    public Button bDeleteAll;
    /**
     * The letter keys (FocusChangeListener kind 2) and the delete, delete-all and space handlers
     * set this.
     */
    public Button lastFocusedView = null;

    /**
     * Created in onCreateView; its streamsAndServices list is replaced under that list's own lock
     * on each refresh notification.
     */
    public EpgSearchAdapter adapter;

    //===============//
    //FRAGMENT STUFF //
    //===============//
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);

        tvQueryString       = view.findViewById(R.id.tvQueryString);
        tvQueryStringHint   = view.findViewById(R.id.tvQueryStringHint);
        tvQueryString.setText("");
        fragment_container  = view.findViewById(R.id.fragment_container);
        keyboardLayout      = view.findViewById(R.id.keyboardLayout);
        tvQueryString      .setVisibility(View.GONE);
        tvQueryStringHint  .setVisibility(View.VISIBLE);

        // Without clearing, a recreated view would append 28 more buttons after the stale ones
        // from the previous view.
        buttons.clear();
        // b1 is also kept on its own as the focus target when the fragment container or keyboard
        // layout takes focus.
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
        tvNoEvents = view.findViewById(R.id.tvNoEvents);
        tvNoEvents.setVisibility(View.GONE);

        Button bResultsTitle = view.findViewById(R.id.bResultsTitle);
        // The title button never keeps focus: on gaining it, focus moves on to the next view
        // below.
        bResultsTitle.setOnFocusChangeListener(new FocusForwardListener(0));

        RecyclerView.LayoutManager layoutManager;
        // A setting of 1 gives a single-column list; any other value gives a three-column grid.
        if (ClientConfigSettings.getInstance().epgSearchLayout == 1){
            layoutManager = new LinearLayoutManager(inflater.getContext());
        }else{
            layoutManager = new GridLayoutManager(inflater.getContext(), 3);
        }

        rvElements.setLayoutManager(layoutManager);

        // Entry i labels button i, so the array needs at least 28 entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] keyboardOptions = getContext().getResources().getStringArray(R.array.keyboard_spanish_main);
        for(int i = 0; i < buttons.size(); i++){
            Button button = buttons.get(i);
            button.setText(keyboardOptions[i]);
            button.setOnFocusChangeListener(new FocusChangeListener(this, button, 2));
            button.setOnClickListener(new CellClickListener(this, 3, button));
            button.setOnKeyListener(new InputPinKeyListener(this, button, 3));
        }

        bDelete = view.findViewById(R.id.bDelete);
        // KeyboardClickListener kinds 0, 1 and 2 are backspace, space and clear-all; the focus
        // kinds 0, 5 and 1 record the key in lastFocusedView.
        bDelete.setOnClickListener(new KeyboardClickListener(this,0));
        bDelete.setOnFocusChangeListener(new FocusChangeHandler(this, 0));

        bSpace = view.findViewById(R.id.bSpace);
        bSpace.setOnClickListener(new KeyboardClickListener(this,1));
        bSpace.setOnFocusChangeListener(new FocusChangeHandler(this, 5));

        bDeleteAll = view.findViewById(R.id.bDeleteAll);
        bDeleteAll.setOnClickListener(new KeyboardClickListener(this,2));
        bDeleteAll.setOnFocusChangeListener(new FocusChangeHandler(this, 1));

        // Kinds 2 and 3 pass focus that lands on either container on to the first letter key.
        fragment_container.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        keyboardLayout.setOnFocusChangeListener(new FocusChangeHandler(this, 3));

        // All three notifications end in onStreamOrServiceRefreshed; onDestroyView removes these
        // registrations.
        NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, new RefreshCallback(this, 0), false);
        NotificationCenter.addListener(NotificationType.ServicesRefreshed, this, new RefreshCallback(this, 1), false);
        NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, new RefreshCallback(this, 2), false);

        adapter = new EpgSearchAdapter();
        rvElements.setAdapter(adapter);
        // Kind 4 sends focus that enters the list to its first child, or back to the last focused
        // key when the list is empty.
        rvElements.setOnFocusChangeListener(new FocusChangeHandler(this, 4));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Unregisters the notification callbacks and cancels the 12-hour cycle, so neither runs
        // for this fragment after its view is gone.
        NotificationType.removeListenerFromAllTypes(this);
        periodicUpdateHandler.removeCallbacks(periodicUpdateRunnable);
        super.onDestroyView();
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Skipped while no presenter is attached; otherwise every return to the foreground reloads
        // the events that the search runs against.
        if(mPresenter != null) {
            // reload all EPG events
            EpgEventsRepository model = mPresenter.repository;
            // The loaded events are stored for the search; nothing else waits for them.
            model.getEpgEvents(null);
        }
    }

    //////////////////
    //SEARCH BUTTONS//
    //////////////////
    public final void onSearchQueryStringChanged(String query){
        // Requires mPresenter to be set. The query is stored on the presenter before either branch
        // runs, so an empty query also replaces the previous one.
        EpgSearchPresenter presenter = mPresenter;
        presenter.query = query;
        // Null and empty both count as empty; a query of a single space is still searched.
        if (query != null && !query.equals("")) {
            // run the search on the disk IO executor
            String searchQuery = presenter.query;
            EpgEventsRepository model = presenter.repository;
            EpgEventsLocalDataSource repository = model.localDataSource;
            // The presenter receives the events found, on the UI thread.
            EpgTitleSearchRunnable searchTask = new EpgTitleSearchRunnable(repository, searchQuery, presenter);
            // Each call starts a new task on the executor and returns at once.
            repository.appExecutors.diskIO.execute(searchTask);
        } else {
            // empty query: clear the results
            EpgSearchFragment searchView = presenter.view;
            // Hides the no-results label and shows an empty list, so a cleared field leaves
            // neither old results nor the label on screen.
            searchView.tvNoEvents.setVisibility(View.GONE);
            ArrayList list = new ArrayList<>();
            searchView.adapter.update(list);
        }
    } //onSearchQueryStringChanged()

    /**
     * Adapts NotificationCenter's no-data callback to the fragment; classId tells the notification
     * types apart, but every case, including default, calls onStreamOrServiceRefreshed.
     */
    private static class RefreshCallback implements INotificationNoDataCallback{
        private final EpgSearchFragment owner;
        private final int classId;

        private RefreshCallback(EpgSearchFragment owner, int classId){
            this.classId =           classId;
            this.owner   =             owner;
        }

        @Override
        public final void onNotification(Object data) {

            switch(classId){
                case 0:
                    owner.onStreamOrServiceRefreshed();
                    break;

                case 1:
                    owner.onStreamOrServiceRefreshed();
                    break;

                default:
                    owner.onStreamOrServiceRefreshed();
                    break;
            }
        }//onNotification()

    }//RefreshCallback

    public final void onStreamOrServiceRefreshed(){
        long now = System.currentTimeMillis();
        ArrayList streamsAndServices = DataStore.getInst().getStreamsAndServices(-2);
        // Locks the adapter's list so that the clear and the refill appear as one change to any
        // code that locks the same list.
        synchronized (adapter.streamsAndServices) {
            adapter.streamsAndServices.clear();
            adapter.streamsAndServices.addAll(streamsAndServices);
        }
        if(mPresenter != null) {
            // reload all EPG events
            EpgEventsRepository model = mPresenter.repository;
            // The loaded events are stored for the search; nothing else waits for them.
            model.getEpgEvents(null);
            // Null removes every pending callback and message on the shared handler, then a single
            // run is queued 43200000 ms out (12 × 60 × 60 × 1000 = 12 hours). Repeated refreshes
            // therefore restart the countdown instead of stacking runs.
            periodicUpdateHandler.removeCallbacksAndMessages(null);
            periodicUpdateHandler.postDelayed(periodicUpdateRunnable, 43200000L);
        }else{
            // Without a presenter the adapter is still refilled, but no reload happens and no
            // 12-hour cycle starts.
            Log.e("EpgSearchFragment","mPresenter is null");
        }
    }//onStreamOrServiceRefreshed()

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    } //onActivityResult()

    /////////////////////////////////////////////
    //CUSTOM LISTENERS AND CALLBACKS/RUNNABLES //
    /////////////////////////////////////////////
    /**
     * update all Epg Events every 12h
     * Delete all (expired) and Query all again
     */
    static class PeriodicUpdateRunnable implements Runnable{
        private final EpgSearchFragment owner;
        private final int classId;

         PeriodicUpdateRunnable(EpgSearchFragment owner, int classId){
            this.classId =           classId;
            this.owner   =             owner;
        }

        @Override
        public final void run() {

            // Kind 0 reposts itself before doing its work, so the cycle keeps repeating every 12
            // hours until onDestroyView removes it; it deletes and reloads events only while a
            // presenter exists. Any other kind clears the query the way the delete-all key does.
            switch(classId){
                case 0:
                    periodicUpdateHandler.postDelayed(owner.periodicUpdateRunnable, 43200000L);  //12h
                    if(owner.mPresenter != null) {
                        owner.mPresenter.repository.deleteOldEpgEvents();
                        EpgEventsRepository model = owner.mPresenter.repository;
                        model.getEpgEvents(null);
                    }
                    break;

                default:
                    //clear search field
                    owner.tvQueryString.setText("");
                    owner.onSearchQueryStringChanged(owner.tvQueryString.getText().toString());
                    owner.tvQueryString.setVisibility(View.GONE);
                    owner.tvQueryStringHint.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }//PeriodicUpdateRunnable

    /**
     * Both kinds behave the same. When the view gains focus, the next view below it, found by
     * focusSearch and possibly null, is handed to MainActivity.tryToFocusView; losing focus does
     * nothing.
     */
    public static class FocusForwardListener implements View.OnFocusChangeListener {
        private final int classId;
        public FocusForwardListener(int classId){
            this.classId = classId;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            switch(classId){
                case 0:
                    if(hasFocus){
                        MainActivity.tryToFocusView(v.focusSearch(View.FOCUS_DOWN));
                    }
                    break;

                default:
                    if(hasFocus){
                        MainActivity.tryToFocusView(v.focusSearch(View.FOCUS_DOWN));
                    }
                    break;
            }
        }
    }

    /////////////////////////////////////
    //CUSTOM LISTENERS AND ON-CLICK//
    ////////////////////////////////////
    private static class KeyboardClickListener implements View.OnClickListener {

        private final int classId;
        private final EpgSearchFragment owner;
        private KeyboardClickListener(EpgSearchFragment owner, int classId) {
            this.classId = classId;
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {
            // Each branch edits tvQueryString first and then passes its new text to
            // onSearchQueryStringChanged, so the search sees the text as shown.
            switch(classId){
                case 0:
                    // query keeps the text from before the edit, because setText installs a new
                    // text object. For "abc" the field becomes "ab" and "ab" is searched; for "a"
                    // the length check below sees 1, the field is now empty and the hint comes
                    // back. An empty field ignores the press.
                    CharSequence query = owner.tvQueryString.getText();
                    if(query.length() > 0) {
                        owner.tvQueryString.setText(query.subSequence(0, query.length() - 1));
                        owner.onSearchQueryStringChanged(owner.tvQueryString.getText().toString());
                        if(query.length() == 1){
                            owner.tvQueryString.setVisibility(View.GONE);
                            owner.tvQueryStringHint.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 1:
                    // Space is appended even to an empty field, which then becomes visible and
                    // searches for the single space.
                    owner.tvQueryString.append(" ");
                    owner.onSearchQueryStringChanged(owner.tvQueryString.getText().toString());
                    owner.tvQueryString.setVisibility(View.VISIBLE);
                    owner.tvQueryStringHint.setVisibility(View.GONE);
                    break;

                default:
                    // Clear-all also hides the no-results label directly, on top of what the
                    // empty-query branch does.
                    owner.tvQueryString.setText("");
                    owner.onSearchQueryStringChanged(owner.tvQueryString.getText().toString());
                    owner.tvQueryString.setVisibility(View.GONE);
                    owner.tvQueryStringHint.setVisibility(View.VISIBLE);
                    owner.tvNoEvents.setVisibility(View.GONE);
                    break;
            }

        }//onClick()
    }//KeyboardClickListener

    /**
     * Kinds map to views: 0 (bDelete), 1 (bDeleteAll) and default (bSpace, kind 5) record the key
     * in lastFocusedView; 2 and 3, the two containers, forward focus to b1; 4 is the results list.
     * Focus loss is ignored in every case.
     */
    protected static class FocusChangeHandler implements View.OnFocusChangeListener{
        protected EpgSearchFragment owner;
        private final int classId;

        protected FocusChangeHandler(EpgSearchFragment owner, int classId) {
            this.owner = owner;
            this.classId =           classId;

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch(classId){
                case 0:
                    if (hasFocus) {
                        owner.lastFocusedView = owner.bDelete;
                    }
                    break;

                case 1:
                    if (hasFocus) {
                        owner.lastFocusedView = owner.bDeleteAll;
                    }
                    break;

                case 2:
                    if (hasFocus) {
                                owner.b1.requestFocus();
                            }

                    break;

                case 3:
                    if (hasFocus) {
                        owner.b1.requestFocus();
                    }
                    break;

                case 4:
                    // With no children there is nothing to focus in the list, so focus returns to
                    // the last recorded key; if none is recorded yet, focus stays on the list.
                    if (hasFocus && owner.rvElements.getChildCount() == 0) {
                        if(owner.lastFocusedView != null) {
                            owner.lastFocusedView.requestFocus();
                        }
                    }

                    if (hasFocus && owner.rvElements.getChildCount() != 0) {
                        //focus the first element in the rv
                        View view1 = owner.rvElements.getChildAt(0);
                        if(view1 != null) {
                            view1.requestFocus();
                        }
                    }
                    break;

                default:
                    if (hasFocus) {
                        owner.lastFocusedView = owner.bSpace;
                    }
                    break;
            }

        }
    }

}
