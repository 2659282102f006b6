/*
 * Shows the hint next to the favorite or block button while that button has focus, with classId 0
 * for favorite and any other value for block. When the button is focused, the hint matching the
 * channel's current state is shown and the other is hidden; when focus leaves, both are hidden.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.View;

final class EventInfoFocusListener implements View.OnFocusChangeListener {

    private final int classId;
    private final EventInfoFragment owner;

    public EventInfoFocusListener(final EventInfoFragment epgListGridFragment, int i) {
        this.classId = i;
        this.owner = epgListGridFragment;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        switch (classId) {
            case 0:
                EventInfoFragment owner = this.owner;
                // The state is read from streamOrService at each focus change, so a toggle made by
                // a click is reflected the next time the button gains focus.
                if (z) {
                    if (owner.streamOrService.isFavorite()) {
                        owner.removeFromFavoritesHint.setVisibility(View.VISIBLE);
                        owner.addToFavoritesHint.setVisibility(View.GONE);
                    } else {
                        owner.removeFromFavoritesHint.setVisibility(View.GONE);
                        owner.addToFavoritesHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    owner.removeFromFavoritesHint.setVisibility(View.GONE);
                    owner.addToFavoritesHint.setVisibility(View.GONE);
                }
                return;
            default:
                EventInfoFragment owner2 = this.owner;
                if (z) {
                    // A blocked channel shows unblockHint and an unblocked one shows blockHint,
                    // matching the choice made in updateLockLogo.
                    if (owner2.streamOrService.isBlocked()) {
                        owner2.unblockHint.setVisibility(View.VISIBLE);
                        owner2.blockHint.setVisibility(View.GONE);
                    } else {
                        owner2.unblockHint.setVisibility(View.GONE);
                        owner2.blockHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    owner2.unblockHint.setVisibility(View.GONE);
                    owner2.blockHint.setVisibility(View.GONE);
                }
                return;
        }
    }

}
