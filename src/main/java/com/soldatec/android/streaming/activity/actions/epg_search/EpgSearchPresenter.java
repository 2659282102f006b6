package com.soldatec.android.streaming.activity.actions.epg_search;

import android.view.View;

import com.soldatec.android.streaming.data.source.EpgEventsDataSource;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;

import java.util.ArrayList;

/**
 * Presenter of the EPG search: keeps the repository to search in, the last query and the view. It
 * receives the events found for a query on the UI thread and shows them in the view.
 */
public final class EpgSearchPresenter implements EpgEventsDataSource.GetEpgEventsCallback {
    public final EpgEventsRepository repository;
    public final EpgSearchFragment view;
    public String query;

    /**
     * Becomes the presenter of the given view; a null view only keeps the repository.
     */
    public EpgSearchPresenter(EpgEventsRepository repository, EpgSearchFragment view) {
        this.repository = repository;
        this.view = view;
        if (view != null) {
            view.mPresenter = this;
        }
    }

    @Override
    public void onEpgEventsLoaded(ArrayList events) {
        if (view == null) {
            return;
        }
        view.tvNoEvents.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        view.adapter.update(events);
    }

    @Override
    public void onDataNotAvailable() {
        onEpgEventsLoaded(new ArrayList());
    }
}
