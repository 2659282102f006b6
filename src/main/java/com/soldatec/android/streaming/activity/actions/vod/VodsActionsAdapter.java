/*
 * Shows one row of video cells, filled from the shared DataStore. The row runs in one of two modes
 * that the constructors fix for good. Overview mode puts a header cell at position 0, followed by
 * the videos of every category group whose type is 6. Fixed mode lists only the videos of chosen
 * categories and has no header. update() rebuilds the list, diffs it against the current one,
 * sends the changes to the RecyclerView (shifted past the header in overview mode), tells the row
 * handler whether it has content, and then moves focus back to the first cell.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.OffsetListUpdateCallback;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.data.Category;
import com.soldatec.android.streaming.data.CategoryGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

/**
 * Also serves as a notification listener; the Retainer it exposes through getRetainer() is the
 * same instance for the adapter's whole life.
 */
public final class VodsActionsAdapter extends AbstractActionAdapter implements INotificationListener {
    private static final int ACTION_CELL_VIEW_TYPE = 1;
    private static final int FULL_HEADER_CELL_VIEW_TYPE = 2;
    /**
     * The number of header cells that come before the videos in overview mode, so with 5 videos
     * the adapter reports 6 items.
     */
    private static final int ROW_TOTAL_COUNT_TO_ADAPTER_ITEM_COUNT = 1;
    private static final int MODE_FIXED_CATEGORY_VIEW_CELL = 1;
    private static final int MODE_VODS_OVERVIEW_CELL = 2;
    public final String fixedCategoryGroupString;
    public final String fixedCategoryString;
    /**
     * Set once in a constructor; every switch on it throws AssertionError for any value other than
     * the two MODE_ constants.
     */
    public final int mode;
    // -1 means no video is hidden
    public int hideVideoId = -1;

    /**
     * update() replaces this list as a whole rather than editing it in place, and the bind code
     * reads it by index, guarded by bounds checks.
     */
    public volatile ArrayList<Video> videos;
    public final Retainer retainer = new Retainer(2);
    /**
     * Filled in by update() on its first call from the group and category names, then reused on
     * later calls.
     */
    public Category fixedCategory = null;
    public ArrayList<Category> fixedCategories = new ArrayList<>();

    /**
     * Fixed mode is chosen only when both names are non-null; if either is null the row falls back
     * to overview mode with a header.
     */
    public VodsActionsAdapter(ActionListFragment actionListFragment, VodsActionRow rowHandler, String fixedCategoryGroupString,String fixedCategoryString) {
        super(actionListFragment, rowHandler);
        this.videos = new ArrayList<>();
        this.fixedCategoryGroupString = fixedCategoryGroupString;
        this.fixedCategoryString = fixedCategoryString;

        if((fixedCategoryGroupString != null)&&(fixedCategoryString != null)){
            mode = MODE_FIXED_CATEGORY_VIEW_CELL;
        }else {
            mode = MODE_VODS_OVERVIEW_CELL;
        }
    }

    /**
     * Always builds a fixed-mode row. Each category id is looked up while holding the store's
     * categoryIdMapMutex, and ids with no match are dropped without a message, so ids {3, 9} with
     * only 3 known give one category.
     */
    public VodsActionsAdapter(VodsActionRow rowHandler, int[] filterCategoryIds, int hideVideoId) {
        super(rowHandler);
        this.videos = new ArrayList<>();
        fixedCategoryGroupString = null;
        fixedCategoryString = null;

        fixedCategories = new ArrayList<>();
        for (int filterCategoryId : filterCategoryIds) {
            DataStore store = DataStore.getInst();
            Category category;
            synchronized (store.categoryIdMapMutex) {
                category = (Category) store.categoryIdMap.get(filterCategoryId);
            }
            if(category != null) {
                fixedCategories.add(category);
            }
        }

        this.hideVideoId = hideVideoId;
        mode = MODE_FIXED_CATEGORY_VIEW_CELL;
    }

    /**
     * In overview mode the header adds one item, so 4 videos give 5 items; in fixed mode the count
     * equals the video count.
     */
    @Override
    public int getItemCount() {
        switch (mode){
            case MODE_FIXED_CATEGORY_VIEW_CELL:
                return videos.size();
            case MODE_VODS_OVERVIEW_CELL:
                return videos.size() + ROW_TOTAL_COUNT_TO_ADAPTER_ITEM_COUNT;
        }
        throw new AssertionError("Unhandled Enum case: " + mode);
    }

    /**
     * Only position 0 in overview mode is the header type; every other position, and position 0 in
     * fixed mode, is a video cell.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            switch (mode){
                case MODE_FIXED_CATEGORY_VIEW_CELL:
                    return ACTION_CELL_VIEW_TYPE;
                case MODE_VODS_OVERVIEW_CELL:
                    return FULL_HEADER_CELL_VIEW_TYPE;
            }
            throw new AssertionError("Unhandled Enum case: " + mode);
        }
        
        switch (mode){
            case MODE_VODS_OVERVIEW_CELL:
            case MODE_FIXED_CATEGORY_VIEW_CELL:
                return ACTION_CELL_VIEW_TYPE;
        }
        
        throw new AssertionError("Unhandled Enum case: " + mode);
    }

    @Override
    public Retainer getRetainer() {
        return retainer;
    }

    /**
     * In overview mode a video cell at position p shows videos[p - 1], so position 3 binds index
     * 2. In fixed mode position p binds index p. An index outside the list is logged and leaves
     * the holder unbound instead of throwing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VodCellViewHolder) {
            final VodCellViewHolder hol = (VodCellViewHolder)holder;
            if (position == 0 && mode != MODE_FIXED_CATEGORY_VIEW_CELL) {
                Log.e("VodAA", "Position is 0 on VodCellViewHolder: " + position);
            }
            else {
                switch (mode){
                    case MODE_VODS_OVERVIEW_CELL:
                        final int videoIndex = position - ROW_TOTAL_COUNT_TO_ADAPTER_ITEM_COUNT;
                        if (videoIndex >= 0 && videos.size() > videoIndex) {
                            hol.bind(videos.get(videoIndex));
                        }else {
                            Log.e("VodAA", "Position out of bound:" + position);
                        }
                        break;
                    case MODE_FIXED_CATEGORY_VIEW_CELL:
                        if (position >= 0 && videos.size() > position ) {
                            hol.bind(videos.get(position));
                        }else {
                            Log.e("VodAA", "Position out of bound:" + position);
                        }
                        break;
                    default:
                        throw new AssertionError("Unhandled Enum case: " + mode);
                }

            }
        }
        else if(holder instanceof VodFullHeaderCellViewHolder){
            // The header gets its text, info-box text and icon from resources, and a click opens
            // the all-videos view.
            VodFullHeaderCellViewHolder viewHolder = (VodFullHeaderCellViewHolder) holder;
            if (position == 0) {
                final String text = viewHolder.itemView.getContext().getResources().getString(R.string.vodFilterHeaderCellViewHolder_FULL_VOD_text);
                final String infoText = viewHolder.itemView.getContext().getResources().getString(R.string.vodFilterHeaderCellViewHolder_FULL_VOD_infoBoxText);
                viewHolder.tvText.setText(text);
                viewHolder.infoBoxText = infoText;
                viewHolder.ivIcon.setImageResource(R.drawable.ic_movies);
                viewHolder.ivIcon.setRotation(0.0f);
                viewHolder.itemView.setOnClickListener(new MainFragment.onAllVodsSelectedClickListener());
            }else {
                Log.e("VodAA", "Position is not 0 on FilterHeaderCell: " + position);
            }
        }
    }

    /**
     * Checks the device kinds in order: a mobile device gets the mobile layout first, then a
     * device with leanback software gets the TV layout, and any other device gets the default
     * layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (inflater == null) {
            throw new AssertionError("Inflater is null");
        }
        if(!(parent instanceof RecyclerView)){
            throw new AssertionError("Parent is not a RecyclerView");
        }

        ActionListFragment actionListFragment = (ActionListFragment) this.actionListFragment;
        AbstractActionRowHandler rowHandler = (AbstractActionRowHandler) this.rowHandler;
        switch (viewType) {
            case ACTION_CELL_VIEW_TYPE:
                View view;
                if(MainApplication.isMobile(inflater.getContext())){
                    view = inflater.inflate(R.layout.action_cell_vod_mobile, (RecyclerView) parent, false);
                }else if (MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext())) {
                    view = inflater.inflate(R.layout.action_cell_vod_android_tv, (RecyclerView) parent, false);
                }else {
                    view = inflater.inflate(R.layout.action_cell_vod, (RecyclerView) parent, false);
                }

                if (view == null) {
                    throw new AssertionError("action_cell_vod not found");
                }
                // set the corner radius of a card dynamically, according to client config
                if (ClientConfigSettings.getInstance().roundedServices) {
                    View cover = view.findViewById(R.id.cardView);
                    if (cover instanceof CardView) {
                        // The radius is set in dp and converted to pixels for the current display
                        // density.
                        final int dpCornerRadius = 5;
                        float radius = Utils.dpToPx(inflater.getContext(), dpCornerRadius);
                        ((CardView) cover).setRadius(radius);
                    }
                }
                return new VodCellViewHolder(this, actionListFragment, rowHandler, view);
            case FULL_HEADER_CELL_VIEW_TYPE:
                view = inflater.inflate(R.layout.action_cell_vod_full_header, (RecyclerView) parent, false);
                if (view == null) {
                    throw new AssertionError("action_cell_vod_full_header not found");
                }
                return new VodFullHeaderCellViewHolder(this, actionListFragment, rowHandler, view);
                
            default:
                throw new AssertionError("Unknown view type: " + viewType);
        }
    }

    /**
     * Must run after the DataStore holds its category groups, because the fixed category is
     * resolved by name from those groups.
     */
    public void update(RecyclerView recyclerView){
        ArrayList<Category> filterCategories = new ArrayList<>();
        if((fixedCategoryGroupString != null)&&(fixedCategoryString != null)){
            if(fixedCategory == null) {
                for (CategoryGroup categoryGroup : DataStore.getInst().getCategoryGroups()) {
                    if (categoryGroup.name.equals(fixedCategoryGroupString)) {
                        for (Category category : categoryGroup.categories) {
                            if (category.name.equals(fixedCategoryString)) {
                                fixedCategory = category;
                                break;
                            }
                        }
                        // The search stops at the first group with a matching name, even if that
                        // group has no category with the wanted name.
                        break;
                    }
                }
            }
            filterCategories.add(fixedCategory);
        }

        // Merges the categories given by id into the filter and skips any category already in it,
        // so a category is never listed twice.
        for (Category fixedCategory : fixedCategories) {
            if(!filterCategories.contains(fixedCategory)){
                filterCategories.add(fixedCategory);
            }
        }

        ArrayList<Video> newVideos;
        switch (mode) {
            case MODE_VODS_OVERVIEW_CELL:
                ArrayList<CategoryGroup> categoryGroups = DataStore.getInst().getCategoryGroups();
                ArrayList<Category> categories = new ArrayList<>();

                //add only categories belonging to Vod group
                for (CategoryGroup categoryGroup : categoryGroups) {
                    if (categoryGroup.type == 6) {
                        categories.addAll(categoryGroup.categories);
                    }
                }
                // This list comes from the store call, and hidden entries are then removed from
                // it.
                newVideos = DataStore.getInst().getVideosFilteredByCategories(categories);
                if (hideVideoId != -1) {
                    //remove
                    for (int j = newVideos.size()-1; j >= 0; j--) {
                        if (newVideos.get(j).videoId == hideVideoId) {
                            newVideos.remove(j);
                        }
                    }
                }

                // Overview mode decides whether the row has content from the whole store's video
                // list, taken under the store's lock, and not from the filtered list, so a store
                // that holds only other categories still marks the row as filled.
                DataStore store = DataStore.getInst();
                boolean hasVideos;
                synchronized (store) {
                    hasVideos = !store.videos.isEmpty();
                }
                if(!hasVideos){
                    ((AbstractActionRowHandler) this.rowHandler).setRowContent(false);
                }else{
                    ((AbstractActionRowHandler) this.rowHandler).setRowContent(true);
                }
                break;
            case MODE_FIXED_CATEGORY_VIEW_CELL:
                // Only the id-based constructor can reach this branch with no filter at all, which
                // happens when none of its ids matched; the row then shows the unfiltered video
                // list.
                if((fixedCategoryGroupString == null)&&(fixedCategoryString == null)&&(filterCategories.size()==0)) {
                    newVideos = DataStore.getInst().getVideos(null);
                }else {
                    newVideos = DataStore.getInst().getVideosFilteredByCategories(filterCategories);
                }
                if (hideVideoId != -1) {
                    //remove
                    for (int j = newVideos.size()-1; j >= 0; j--){
                        if (newVideos.get(j).videoId == hideVideoId) {
                            newVideos.remove(j);
                        }
                    }
                }
                // Fixed mode, by contrast, decides from the filtered list after hidden videos are
                // removed.
                if(newVideos.isEmpty()){
                    ((AbstractActionRowHandler) this.rowHandler).setRowContent(false);
                }else{
                    ((AbstractActionRowHandler) this.rowHandler).setRowContent(true);
                }
                break;
            default:
                throw new AssertionError("Unhandled Enum case: " + mode);
        }

        // Calculate diff and dispatch changes
        StandardDiffUtilsCallback diffCallback = new StandardDiffUtilsCallback(videos, newVideos);
        // The diff is computed before the field is replaced, because the callback compares the old
        // list with the new one.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        videos = newVideos;
        // In overview mode a change at list index i must reach adapter position i + 1, so the
        // dispatch goes through an offset callback.
        if (mode == MODE_VODS_OVERVIEW_CELL) {
            // Shift the list positions past the header cell.
            diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback(this, ROW_TOTAL_COUNT_TO_ADAPTER_ITEM_COUNT));
        } else {
            diffResult.dispatchUpdatesTo(this);
        }

        // The focus is fixed after a 100 ms delay, so the layout has time to settle after the
        // changes before the view at adapter position 0 is asked for focus.
        if(recyclerView.hasFocus()){                    //if not focused - no need to correct the focus
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the focus request when the list has no layout manager or no child
                    // views, for example after every video was removed.
                    if((recyclerView.getLayoutManager() != null)&&(recyclerView.getChildAt(0) != null)){
                        View view = recyclerView.getLayoutManager().findViewByPosition(0);
                        if(view != null){
                            view.requestFocus();
                        }
                    }
                }
            },100);
        }
    }

}
