/*
 * Builds one horizontal row per bouquet inside the action list. For each bouquet that passes the
 * name filter and the main/non-main filter, it inflates a recycler row view and inserts it into
 * the shared LinearLayout. It then wraps that view in a ServicesActionRow and registers the
 * handler in the handler fragment's rowHandlers list at the same index. The layout position and
 * the handler index both start at the inherited start index and advance together, one step per row
 * added. Each created row is also recorded in m_dynamicRows as a DynamicRowInfo and left inactive.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.data.Bouquet;
import com.soldatec.android.streaming.data.DynamicRowInfo;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.internal.http2.ErrorCode$EnumUnboxingLocalUtility;

public final class AddDynBouquetRowRunnable extends AddDynRowRunnable {
    public final Context context;
    public final ActionListFragment m_actionListFragment;
    public final View m_actionListScrollView;
    public final LinearLayout m_actionListLayout;
    /**
     * Expected to hold Bouquet objects; each element is cast during iteration, so any other
     * element type fails with ClassCastException.
     */
    public final ArrayList m_bouquets;
    /**
     * Selects which bouquets get rows: 1 keeps only main bouquets, 2 keeps only non-main ones, and
     * any other value keeps all of them.
     */
    public final int m_rowType;

    public AddDynBouquetRowRunnable(Context context, ArrayList arr, ActionListFragment actionListFragment, View scrollView, LinearLayout linearLayout, int fStartIndex, ActionListFragment dynRowHandler, int rowType) {
        super(fStartIndex, dynRowHandler);
        this.context = context;
        this.m_actionListFragment = actionListFragment;
        this.m_actionListScrollView = scrollView;
        this.m_actionListLayout = linearLayout;

        this.m_bouquets = arr;
        this.m_rowType = rowType;
    }

    @Override
    public final boolean addRowsImpl() {
        int rowType;
        boolean isMobile = MainApplication.isMobile(this.context);
        Fragment fragment = this.m_actionListFragment;
        if (fragment == null) {
            Log.e("AddDynBouquetRowRunnable", "Error add rows, null actionListFragment");
            return false;
        } else if (this.m_actionListScrollView == null) {
            Log.e("AddDynBouquetRowRunnable", "Error add rows, null parent");
            return false;
        } else if (this.m_actionListLayout == null) {
            Log.e("AddDynBouquetRowRunnable", "Error add rows, null layouter");
            return false;
        } else {
            // Cleared first so the list holds only the rows added by this call.
            this.m_dynamicRows.clear();
            Iterator it = this.m_bouquets.iterator();
            int rowIndex = this.m_rowHndlStartIndex;
            while (it.hasNext()) {
                Bouquet bouquet = (Bouquet) it.next();
                String name = bouquet.name;
                // A positive string resource id overrides the plain name, so the resource text is
                // used when one is set.
                if (bouquet.nameResource > 0) {
                    name = fragment.getResources().getString(bouquet.nameResource);
                }
                Log.i("AddDynBouquetRowRunnable", "adding bouquet " + name);
                // Example: with m_rowType 1, a main bouquet named News passes and a non-main
                // Sports is skipped; with 2 it is the reverse. A bouquet whose resolved name is
                // empty never gets a row, and skipped bouquets do not advance rowIndex.
                if (!name.isEmpty() && ((rowType = this.m_rowType) != 1 || bouquet.isMain) && (rowType != 2 || !bouquet.isMain)) {
                    ActionListFragment actionListFragment = this.m_dynRowHandler;
                    View inflateRow = isMobile ? actionListFragment.inflateRow(R.layout.action_row_recycler_view_mobile) : actionListFragment.inflateRow(R.layout.action_row_recycler_view);
                    if (inflateRow == null) {
                        Log.e("AddDynBouquetRowRunnable", "Error inflating row");
                        return false;
                    }
                    // The generated id is set on the row view and later passed to the
                    // ServicesActionRow constructor, which identifies the row by it.
                    int generateViewId = View.generateViewId();
                    inflateRow.setId(generateViewId);
                    inflateRow.getId();
                    inflateRow.getClass().toString();
                    View foundView = this.m_actionListLayout.findViewById(generateViewId);
                    Objects.toString(foundView != null ? foundView.getClass() : "null");
                    LinearLayout linearLayout = this.m_actionListLayout;
                    // Inserting at rowIndex places the bouquet rows one after another from the
                    // start index, ahead of any views already at those positions.
                    linearLayout.addView(inflateRow, rowIndex);
                    View childAt = linearLayout.getChildAt(rowIndex);
                    View foundViewAfterAdd = linearLayout.findViewById(generateViewId);
                    Objects.toString(foundViewAfterAdd != null ? foundViewAfterAdd.getClass() : "null");
                    Objects.toString(childAt != null ? childAt.getClass() : "null");
                    Objects.toString(childAt != null ? Integer.valueOf(childAt.getId()) : "null");
                    int layout = 0;
                    // With the cableview design flag set, the layout is read from the bouquet's
                    // custom data. A result of 0, or missing custom data, falls back to the
                    // configured layouts below.
                    if (ClientConfigSettings.getInstance().designGetBouquetsFromCableview && bouquet.customData != null) {
                        layout = ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1(bouquet.customData);
                    }
                    if (bouquet.customData != null) {
                        ErrorCode$EnumUnboxingLocalUtility._getValueByKey$1(bouquet.customData);
                    }
                    ServicesActionRow row;
                    // Featured bouquets use the featured service layout for the device kind and
                    // pass 5 as the row kind argument; the others use getServiceLayout and pass 1.
                    if (bouquet.featured) {
                        int viewId = inflateRow.getId();
                        if (layout == 0) {
                            layout = isMobile ? ClientConfigSettings.getInstance().serviceLayoutMobileFeatured : ClientConfigSettings.getInstance().serviceLayoutFeatured;
                        }
                        row = new ServicesActionRow(this.m_actionListFragment, this.m_actionListScrollView, viewId, name, 5, layout, bouquet.id);
                    } else {
                        int viewId = inflateRow.getId();
                        if (layout == 0) {
                            layout = ClientConfigSettings.getInstance().getServiceLayout(isMobile);
                        }
                        row = new ServicesActionRow(this.m_actionListFragment, this.m_actionListScrollView, viewId, name, 1, layout, bouquet.id);
                    }
                    DynamicRowInfo dynamicRowInfo = new DynamicRowInfo();
                    dynamicRowInfo.m_view = inflateRow;
                    dynamicRowInfo.m_handler = row;
                    dynamicRowInfo.m_rowHandlerIndex = rowIndex;
                    row.setRowActive(false);
                    this.m_dynamicRows.add(dynamicRowInfo);
                    Log.i("AddDynBouquetRowRunnable", "Add view for dynamic bouquet: " + name + ", hndl idx: " + rowIndex);
                    // The handler goes into rowHandlers at the same index as its view in the
                    // layout, which keeps the two lists aligned position by position.
                    this.m_dynRowHandler.rowHandlers.add(dynamicRowInfo.m_rowHandlerIndex, dynamicRowInfo.m_handler);
                    rowIndex++;
                }
            }
            return true;
        }
    }
}
