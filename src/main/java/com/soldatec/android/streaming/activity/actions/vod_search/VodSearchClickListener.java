/*
 * Handles clicks on the search keyboard's edit buttons, with classId choosing the action. Each
 * action changes the fragment's query text, reruns the presenter's filtering with the fragment's
 * vodListContent, and switches between the query text and its hint.
 */
package com.soldatec.android.streaming.activity.actions.vod_search;

import android.view.View;

public final class VodSearchClickListener implements View.OnClickListener{
    public final VodSearchFragment fragment;
    public final int classId;

    public VodSearchClickListener(VodSearchFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View state) {
        // The fragment uses 0 for delete-one, 1 for space and 2 for clear-all; any other id also
        // falls to clear-all.
        switch(this.classId) {
            case 0:
                CharSequence queryText = fragment.tvQueryString.getText();
                // Nothing happens on an empty query, so repeated deletes stop at zero characters.
                if (queryText.length()>0) {
                    fragment.tvQueryString.setText(queryText.subSequence(0, queryText.length() - 1));
                    fragment.mPresenter.setFiltering(fragment.vodListContent, fragment.tvQueryString.getText().toString());
                    // Uses the length read before the deletion: a one-character query has just
                    // become empty, so the hint is shown instead.
                    if(queryText.length()==1) {
                        fragment.tvQueryString.setVisibility(View.GONE);
                        fragment.tvQueryStringHint.setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 1:
                // A space counts as input, so the query view is shown even when it holds only
                // whitespace.
                fragment.tvQueryString.append(" ");
                fragment.mPresenter.setFiltering(fragment.vodListContent, fragment.tvQueryString.getText().toString());
                fragment.tvQueryString.setVisibility(View.VISIBLE);
                fragment.tvQueryStringHint.setVisibility(View.GONE);
                return;
            default:
                fragment.tvQueryString.setText("");
                fragment.mPresenter.setFiltering(fragment.vodListContent, fragment.tvQueryString.getText().toString());
                fragment.tvQueryString.setVisibility(View.GONE);
                fragment.tvQueryStringHint.setVisibility(View.VISIBLE);
                // Clearing also hides the no-results message, which the other two actions leave as
                // it is.
                fragment.tvNoVods.setVisibility(View.GONE);
                return;

        }
    }
}
