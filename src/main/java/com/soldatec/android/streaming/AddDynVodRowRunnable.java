/*
 * Builds one VOD row per category that has at least one video. Each inflated row view goes into
 * the shared LinearLayout, and its VodsActionRow handler goes into the handler fragment's
 * rowHandlers at the matching index. Each row gets its own VodsActionsAdapter, filled immediately,
 * and is subscribed to VOD content and category refresh notifications through a
 * VodLibraryRefreshListener. Rows are recorded in m_dynamicRows and left inactive, and only the
 * first row created is flagged as firstRow.
 */
package com.soldatec.android.streaming;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodLibraryRefreshListener;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionsAdapter;
import com.soldatec.android.streaming.data.Category;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DynamicRowInfo;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Objects;

public final class AddDynVodRowRunnable extends AddDynRowRunnable {
    public final ActionListFragment m_actionListFragment;
    public final LinearLayout m_actionListLayout;
    public final View m_parentView;
    public final ArrayList m_categories;
    /**
     * Read once from the parent view's context in the constructor, so parentView must be non-null
     * at construction even though addRowsImpl checks it again later.
     */
    public final boolean isMobile;

    public AddDynVodRowRunnable(ActionListFragment actionListFragment, View parentView, LinearLayout linearLayout, ArrayList categories, int hndlStartIndex, ActionListFragment dynRowHandler) {
        super(hndlStartIndex, dynRowHandler);
        Objects.toString(categories);
        this.isMobile = MainApplication.isMobile(parentView.getContext());
        this.m_actionListFragment = actionListFragment;
        this.m_parentView = parentView;
        this.m_actionListLayout = linearLayout;
        this.m_categories = categories;
    }

    @Override
    public final boolean addRowsImpl() {
        if (this.m_actionListFragment == null) {
            Log.e("AddDynVodRunnable", "Error add rows, null actionListFragment");
            return false;
        } else if (this.m_parentView == null) {
            Log.e("AddDynVodRunnable", "Error add rows, null parent");
            return false;
        } else if (this.m_actionListLayout == null) {
            Log.e("AddDynVodRunnable", "Error add rows, null layouter");
            return false;
        } else {
            this.m_dynamicRows.clear();
            Iterator it = this.m_categories.iterator();
            int rowIndex = this.m_rowHndlStartIndex;
            boolean firstRow = true;
            while (it.hasNext()) {
                Category category = (Category) it.next();
                String name = category.name;
                if (category.nameResource > 0) {
                    name = this.m_actionListFragment.getResources().getString(category.nameResource);
                }
                category.toString();
                // This list is always empty, so the loop below never narrows the mask and only the
                // category's own mask is applied.
                ArrayList arrayList = new ArrayList();
                int size = DataStore.getInst().getVideos(null).size();
                BitSet bitSet = new BitSet(size);
                // The mask starts with a set bit for every video index below the current video
                // count, and the AND with category.videoBitMask keeps only the category's videos
                // in that range. Example: with 10 videos and a category mask with bits 2 and 7
                // set, cardinality is 2 and a row is built; a mask with none of bits 0 to 9 set
                // gives 0, and the category is skipped.
                bitSet.flip(0, DataStore.getInst().getVideos(null).size());
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    bitSet.and(((Category) it2.next()).videoBitMask);
                }
                bitSet.and(category.videoBitMask);
                if (bitSet.cardinality() > 0) {
                    ActionListFragment actionListFragment = this.m_dynRowHandler;
                    View inflateRow = this.isMobile ? actionListFragment.inflateRow(R.layout.action_row_recycler_view_mobile) : actionListFragment.inflateRow(R.layout.action_row_recycler_view);
                    if (inflateRow == null) {
                        Log.e("AddDynVodRunnable", "Error inflating row");
                        return false;
                    }
                    inflateRow.setId(View.generateViewId());
                    // Each row goes one slot after the previous index, so the first one lands at
                    // the start index plus one. Example: a start index of 3 with two non-empty
                    // categories gives layout and handler positions 4 and 5.
                    int nextRowIndex = rowIndex + 1;
                    this.m_actionListLayout.addView(inflateRow, nextRowIndex);
                    int viewId = inflateRow.getId();
                    String groupName = category.groupName;
                    String categoryName = category.name;
                    VodsActionRow vodsActionRow = new VodsActionRow(this.m_actionListFragment, this.m_parentView, viewId, name);
                    // Only the first row actually created gets true, because firstRow is cleared
                    // after each added row, not after each category.
                    vodsActionRow.firstRow = firstRow;
                    VodsActionsAdapter adapter = new VodsActionsAdapter(this.m_actionListFragment, vodsActionRow, groupName, categoryName);
                    vodsActionRow.adapter = adapter;
                    vodsActionRow.rvElements.setAdapter(adapter);
                    ((VodsActionsAdapter) vodsActionRow.adapter).update(vodsActionRow.rvElements);
                    // Each row is registered as the owner of two listeners, one per notification
                    // type, and both wrap that same row.
                    NotificationCenter.addListener(NotificationType.VodContentRefreshed, vodsActionRow, new VodLibraryRefreshListener(vodsActionRow), false);
                    NotificationCenter.addListener(NotificationType.CategoriesRefreshed, vodsActionRow, new VodLibraryRefreshListener(vodsActionRow), false);
                    DynamicRowInfo dynamicRowInfo = new DynamicRowInfo();
                    dynamicRowInfo.m_view = inflateRow;
                    dynamicRowInfo.m_handler = vodsActionRow;
                    dynamicRowInfo.m_rowHandlerIndex = nextRowIndex;
                    vodsActionRow.setRowActive(false);
                    this.m_dynamicRows.add(dynamicRowInfo);
                    // Uses the same index as the layout insert, so view positions and handler
                    // positions stay aligned.
                    this.m_dynRowHandler.rowHandlers.add(dynamicRowInfo.m_rowHandlerIndex, dynamicRowInfo.m_handler);
                    rowIndex = nextRowIndex;
                    firstRow = false;
                }
            }
            return true;
        }
    }
}
