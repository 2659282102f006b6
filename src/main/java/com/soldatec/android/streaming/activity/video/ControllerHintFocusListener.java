/*
 * Shows or hides a controller hint view as its button gains or loses focus, and for two ids moves
 * focus on instead. Each instance holds one ControllerViewHandler and a fixed id, and
 * onFocusChange reads the handler's fields only when focus changes. Ids 0 to 17 each map to one
 * named hint, ids 18 and 19 push focus away from an edge button, and every other id drives
 * recordHint.
 */
package com.soldatec.android.streaming.activity.video;

import android.view.View;

public final class ControllerHintFocusListener implements View.OnFocusChangeListener {
    // Selects which hint or button this listener handles.
    public final int classId;
    /**
     * Hint and button views are read from this handler on every focus change, not cached here.
     */
    public final ControllerViewHandler handler;

    /**
     * The id is stored as given, with no range check; an id outside 0 to 19 is not rejected but
     * goes to the default branch, which drives recordHint.
     */
    public ControllerHintFocusListener(ControllerViewHandler handler, int i) {
        this.classId = i;
        this.handler = handler;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ControllerViewHandler handler = this.handler;
        // Each case returns at once, so exactly one branch runs per focus change; for example, id
        // 2 with hasFocus true makes nextChannelHint VISIBLE and nothing else.
        switch (this.classId) {
            case 0:
                // A null hint field would throw NullPointerException here, so each hint field must
                // be set before focus first changes.
                View hint = handler.channelListHint;
                if (hasFocus) {
                    hint.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // INVISIBLE hides the hint but keeps its layout space, so hiding it as focus
                    // moves does not shift nearby views, as GONE would.
                    hint.setVisibility(View.INVISIBLE);
                    return;
                }
            case 1:
                View hint2 = handler.prevChannelHint;
                if (hasFocus) {
                    hint2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint2.setVisibility(View.INVISIBLE);
                    return;
                }
            case 2:
                View hint3 = handler.nextChannelHint;
                if (hasFocus) {
                    hint3.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint3.setVisibility(View.INVISIBLE);
                    return;
                }
            case 3:
                View hint4 = handler.startOverHint;
                if (hasFocus) {
                    hint4.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint4.setVisibility(View.INVISIBLE);
                    return;
                }
            case 4:
                View hint5 = handler.rewindHint;
                if (hasFocus) {
                    hint5.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint5.setVisibility(View.INVISIBLE);
                    return;
                }
            case 5:
                View hint6 = handler.playPauseHint;
                if (hasFocus) {
                    hint6.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint6.setVisibility(View.INVISIBLE);
                    return;
                }
            case 6:
                View hint7 = handler.fastForwardHint;
                if (hasFocus) {
                    hint7.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint7.setVisibility(View.INVISIBLE);
                    return;
                }
            case 7:
                View hint8 = handler.backToLiveHint;
                if (hasFocus) {
                    hint8.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint8.setVisibility(View.INVISIBLE);
                    return;
                }
            case 8:
                View hint9 = handler.infoHint;
                if (hasFocus) {
                    hint9.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint9.setVisibility(View.INVISIBLE);
                    return;
                }
            case 9:
                View hint10 = handler.favoriteHint;
                if (hasFocus) {
                    hint10.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint10.setVisibility(View.INVISIBLE);
                    return;
                }
            case 10:
                View hint11 = handler.blockHint;
                if (hasFocus) {
                    hint11.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint11.setVisibility(View.INVISIBLE);
                    return;
                }
            case 11:
                View hint12 = handler.nextEpisodeHint;
                if (hasFocus) {
                    hint12.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint12.setVisibility(View.INVISIBLE);
                    return;
                }
            case 12:
                View hint13 = handler.startOverBottomHint;
                if (hasFocus) {
                    hint13.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint13.setVisibility(View.INVISIBLE);
                    return;
                }
            case 13:
                View hint14 = handler.rewindBottomHint;
                if (hasFocus) {
                    hint14.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint14.setVisibility(View.INVISIBLE);
                    return;
                }
            case 14:
                View hint15 = handler.fastForwardBottomHint;
                if (hasFocus) {
                    hint15.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint15.setVisibility(View.INVISIBLE);
                    return;
                }
            case 15:
                View hint16 = handler.backToLiveBottomHint;
                if (hasFocus) {
                    hint16.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint16.setVisibility(View.INVISIBLE);
                    return;
                }
            case 16:
                View hint17 = handler.audioSubtitleHint;
                if (hasFocus) {
                    hint17.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint17.setVisibility(View.INVISIBLE);
                    return;
                }
            case 17:
                View hint18 = handler.epgHint;
                if (hasFocus) {
                    hint18.setVisibility(View.VISIBLE);
                    return;
                } else {
                    hint18.setVisibility(View.INVISIBLE);
                    return;
                }
            // Id 18 shows no hint: gaining focus hands it to the nearest focusable view to the
            // left of endButtonView.
            case 18:
                if (hasFocus) {
                    // The search starts from endButtonView's position, not from v, so the target
                    // depends on where the end button sits.
                    View nextView = handler.endButtonView.focusSearch(View.FOCUS_LEFT);
                    if (nextView != null) {
                        nextView.requestFocus();
                        return;
                    }
                    // When focusSearch finds nothing, focus stays where it landed.
                    return;
                }
                // Losing focus does nothing for ids 18 and 19.
                handler.getClass();
                return;
            // Id 19 mirrors id 18 on the other edge and hands focus to the nearest view to the
            // right of startButtonView.
            case 19:
                if (hasFocus) {
                    View nextView2 = handler.startButtonView.focusSearch(View.FOCUS_RIGHT);
                    if (nextView2 != null) {
                        nextView2.requestFocus();
                        return;
                    }
                    return;
                }
                handler.getClass();
                return;
            // The default covers every id not listed, including negative ones and any above 19,
            // and toggles recordHint the same way the hint cases do.
            default:
                if (hasFocus) {
                    handler.recordHint.setVisibility(View.VISIBLE);
                    return;
                } else {
                    handler.recordHint.setVisibility(View.INVISIBLE);
                    return;
                }
        }
    }
}
