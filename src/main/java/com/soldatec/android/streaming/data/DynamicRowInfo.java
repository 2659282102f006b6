package com.soldatec.android.streaming.data;

import android.view.View;

import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;

/**
 * One row added at run time to the action list: its view, its handler and the handler's index in
 * ActionListFragment.rowHandlers.
 */
public final class DynamicRowInfo {
    public View m_view;
    public AbstractActionRowHandler m_handler;
    public int m_rowHandlerIndex;
}
