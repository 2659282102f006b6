/*
 * Tells DiffUtil how two lists differ, in one of two modes chosen by the constructor. With classId
 * 0 it compares two lists of IDiffUtilItem: items match on equal getUniqueId values, and contents
 * match only for items of the same class whose equalContent agrees. With classId 1 it compares the
 * adapter's current dayPointers with a new list of integers, and items and contents both match
 * when the two Integer values are equal.
 */
package com.soldatec.android.streaming;

import androidx.recyclerview.widget.DiffUtil;

import com.soldatec.android.streaming.activity.actions.catchup.CatchupGroupsActionsAdapter;

import java.util.ArrayList;
import java.util.List;

public final class StandardDiffUtilsCallback extends DiffUtil.Callback {
    public final int classId;
    private final List oldList;
    private final Object newList;

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {


        switch (this.classId) {
            case 0:
                final IDiffUtilItem oldObj = ((List<IDiffUtilItem>) this.oldList).get(oldItemPosition);
                final IDiffUtilItem newObj = ((List<IDiffUtilItem>) this.newList).get(newItemPosition);


                if (oldObj.getClass().equals(newObj.getClass())) {
                    return oldObj.equalContent(newObj);
                }
                return false;
            default:
                // In this mode the fields are crossed: newList holds the adapter, whose
                // dayPointers are the old list, and oldList holds the new integers. Example:
                // dayPointers [0, 4, 9] against [0, 4, 12] match at positions 0 and 1 only.
                Integer oldDayIndexPosition = ((CatchupGroupsActionsAdapter) newList).dayPointers.get(oldItemPosition);
                Integer newDayIndexPosition = ((ArrayList<Integer>) this.oldList).get(newItemPosition);

                boolean sameIndexDays = newDayIndexPosition.equals(oldDayIndexPosition);
                return sameIndexDays;
        }
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        switch (this.classId) {
            case 0:
                final IDiffUtilItem oldObj = ((List<IDiffUtilItem>) this.oldList).get(oldItemPosition);
                final IDiffUtilItem newObj = ((List<IDiffUtilItem>) this.newList).get(newItemPosition);


                return oldObj.getUniqueId() == newObj.getUniqueId();
            default:
                Integer oldDayIndexPosition = ((CatchupGroupsActionsAdapter) newList).dayPointers.get(oldItemPosition);
                Integer newDayIndexPosition = ((ArrayList<Integer>) this.oldList).get(newItemPosition);

                boolean sameIndexDays = newDayIndexPosition.equals(oldDayIndexPosition);
                return sameIndexDays;
        }
    }

    public int getNewListSize() {

        switch (this.classId) {
            case 0:
                return ((List<?>) this.newList).size();
            default:
                return ((ArrayList) this.oldList).size();
        }
    }

    public int getOldListSize() {

        switch (this.classId) {
            case 0:
                return this.oldList.size();
            default:
                return ((CatchupGroupsActionsAdapter) this.newList).dayPointers.size();
        }
    }

    public StandardDiffUtilsCallback(final List<?> oldList, final List<?> newList) {
        this.classId = 0;

        this.oldList = oldList;
        this.newList = newList;

        return;
    }

    /**
     * Stores the adapter in newList and the new day pointers in oldList; the size and comparison
     * methods read them back in that crossed order, so the two must stay consistent.
     */
    public StandardDiffUtilsCallback(final CatchupGroupsActionsAdapter catchupGroupsActionsAdapter, final ArrayList<Integer> dayPointersTemp) {
        this.classId = 1;

        this.newList = catchupGroupsActionsAdapter;
        this.oldList = dayPointersTemp;

        return;
    }
}
