/*
 * Routes focus changes of different row types to their owners, with kind choosing how owner is
 * cast: 0 an AbstractViewHolder, 1 an EPG grid event holder, 2 an EPG search fragment, any other
 * value a VOD search fragment. A kind that does not match the owner's type fails with a
 * ClassCastException on the first focus change.
 */
package com.soldatec.android.streaming.activity.actions;

import android.view.View;
import android.widget.Button;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.FocusEpgEventChangedData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    private final View itemView;
    private final Object owner;
    private final int kind;

    public FocusChangeListener(Object owner, View itemView, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0: {
                AbstractViewHolder obj = (AbstractViewHolder) this.owner;
                // Visuals run on both gain and loss of focus; only gaining focus notifies the
                // subclass and, on non-mobile devices, centers the row through the adapter's row
                // handler.
                obj.animateSelectionChange(view, hasFocus);
                if (hasFocus) {
                    obj.selected();
                    if (obj.scrollToCenter)
                        ((AbstractActionAdapter) obj.m_adapter).rowHandler.scrollToCenter(this.itemView);
                } else if (view.isSelected()) {
                    view.setSelected(false);
                }
                break;
            }
            case 1: {
                // Gaining focus recolors the label, records the event as the adapter's selection,
                // then fires a focus-changed notification and a ShowInfo request that carries the
                // event id and its stream or service.
                if (hasFocus) {
                    ((EpgGridEventViewHolder) this.owner).tvLabel.setTextColor(this.itemView.getResources().getColor(R.color.epg_grid_event_text_color_focused, null));
                    int von = (int) Math.floor(((EpgGridEventViewHolder) this.owner).data.position);
                    final EpgGridEventViewHolder gridEventHolder = ((EpgGridEventViewHolder) this.owner);
                    gridEventHolder.adapter.setSelectedEvent(gridEventHolder.event);
                    NotificationCenter.fire(NotificationType.FocusEpgEventChanged, this, new FocusEpgEventChangedData(view));
                    ShowInfoData showInfoData = new ShowInfoData(7);
                    showInfoData.eventId = ((EpgGridEventViewHolder) this.owner).event.eventId;
                    showInfoData.streamOrService = ((EpgGridEventViewHolder) this.owner).event.streamOrService;
                    NotificationCenter.fire(NotificationType.ShowInfo, this, showInfoData);
                } else {
                    ((EpgGridEventViewHolder) this.owner).tvLabel.setTextColor(this.itemView.getResources().getColor(R.color.epg_grid_event_text_color_normal, null));
                }
                break;
            }
            case 2: {
                if (hasFocus) {
                    // Only gains are stored, so lastFocusedView keeps the last button that had
                    // focus; itemView must be a Button here.
                    Button btnV = (Button) itemView;
                    ((EpgSearchFragment) owner).lastFocusedView = (btnV);
                }
                break;
            }
            default:
                if (hasFocus) {
                    Button btnV = (Button) itemView;
                    ((VodSearchFragment) owner).lastFocusedView = (btnV);
                }
                break;
        }
    }
}
