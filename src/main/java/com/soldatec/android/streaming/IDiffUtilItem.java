/*
 * Item compared by a stable unique id and by content.
 */
package com.soldatec.android.streaming;

public interface IDiffUtilItem {
    boolean equalContent(IDiffUtilItem item2);

    long getUniqueId();
}
