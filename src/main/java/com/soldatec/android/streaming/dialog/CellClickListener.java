/*
 * Dispatches every click handled by this listener to one of several unrelated screens, choosing
 * the behaviour by the integer passed at construction and casting the stored owner and target
 * objects to the types that branch expects. Most branches react by firing a NotificationCenter
 * event (open URL, show QR, catchup day, play video) rather than acting directly. The
 * search-keypad branches edit a search fragment's query field in place, and the protected-action
 * branch opens an InputPinDialog instead of running the action. Callers must pair each id with
 * matching owner and target types, or the casts throw ClassCastException.
 */
package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupGroupDayCellViewHolder;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.activity.actions.other.AbstractAction;
import com.soldatec.android.streaming.activity.actions.other.OtherCellViewHolder;
import com.soldatec.android.streaming.activity.actions.vod.SeriesEpisodesCellViewHolder;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.activity.video.ChannelListCellViewHolder;
import com.soldatec.android.streaming.activity.video.ChannelListDialog;
import com.soldatec.android.streaming.activity.video.EventInfoFragment;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.CatchupGroupDaySelectedData;
import com.soldatec.android.streaming.notifications.datatypes.OpenUrlActionData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.ShowQrData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class CellClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 2 to 7 have their own cases, and any other value falls
     * to the EventInfoFragment default.
     */
    public final int classId;
    public final Object owner;
    /**
     * Holds the per-branch target whatever its name says: a URL String for 0, an Integer day for
     * 2, a Button for 3 and 6, an AbstractAction for 4, a Video for 5, a ChannelListDialog or null
     * for 7, and a Context for the default.
     */
    public final Object loginRegisterUrl;

    public CellClickListener(Object owner, int i, Object target) {
        this.classId = i;
        this.owner = owner;
        this.loginRegisterUrl = target;
    }

    @Override
    public final void onClick(View view) {
        // Shared by branch 7 and the default branch, which both start playback.
        NotificationType notificationType = NotificationType.PlayVideo;
        Object target = this.loginRegisterUrl;
        Object source = this.owner;
        switch (this.classId) {
            case 0: {
                // The register button's context decides: on mobile the URL is opened directly,
                // otherwise it is shown as a QR code for another device.
                boolean mobile = MainApplication.isMobile(((LoginDialog) source).register.getContext());
                String url = (String) target;
                if (mobile) {
                    NotificationCenter.fire(NotificationType.OpenUrlAction, this, new OpenUrlActionData(url));
                } else {
                    NotificationCenter.fire(NotificationType.ShowQrDialog, this, new ShowQrData(url));
                }
                return;
            }
            // Id 1 was mediarouter's own route click, merged in by R8; the library keeps its own.
            case 2: {
                CatchupGroup catchupGroup = ((CatchupGroupDayCellViewHolder) source).catchupGroup;
                // Unboxing means the target must be a non-null Integer here, or this line throws.
                int day = (Integer) target;
                NotificationCenter.fire(NotificationType.CatchupGroupDaySelected, this, new CatchupGroupDaySelectedData(catchupGroup, day));
                return;
            }
            case 3: {
                EpgSearchFragment fragment = (EpgSearchFragment) source;
                // The button text is appended before the field is read back, so the search
                // callback sees the new string; for example "ab" plus a "c" key gives "abc".
                fragment.tvQueryString.append(((Button) target).getText().toString());
                fragment.onSearchQueryStringChanged(fragment.tvQueryString.getText().toString());
                fragment.tvQueryString.setVisibility(View.VISIBLE);
                fragment.tvQueryStringHint.setVisibility(View.GONE);
                return;
            }
            case 4: {
                AbstractAction action = (AbstractAction) target;
                // Runs the action at once only when neither protection flag is set; either flag
                // routes the click through a PIN dialog.
                if (!action.isProtectedWithMasterMenuPassword() && !action.isParentalRatingProtected()) {
                    action.execute(view);
                } else {
                    OtherCellViewHolder holder = (OtherCellViewHolder) source;
                    holder.pinCheckContextView = view;
                    Fragment actionListFragment = holder.actionListFragment;
                    // A detached fragment has no fragment manager, so no PIN dialog opens and the
                    // click is only logged; master-menu protection wins when both flags are set,
                    // giving request code 12, and code 13 is used only for parental-rating
                    // protection.
                    if (actionListFragment.getFragmentManager() != null) {
                        (action.isProtectedWithMasterMenuPassword() ? InputPinDialog.newInstance(holder, 12)
                                : InputPinDialog.newInstance(holder, 13))
                                .show(actionListFragment.getFragmentManager(), "InputPinDialog");
                    } else {
                        Log.e("OtherCellViewHolder", "fragmentManager is null");
                    }
                }
                return;
            }
            case 5:
                ((SeriesEpisodesCellViewHolder) source).listener.onPlayEpisode((Video) target);
                return;
            case 6: {
                VodSearchFragment fragment = (VodSearchFragment) source;
                fragment.tvQueryString.append(((Button) target).getText().toString());
                fragment.onSearchQueryStringChanged(fragment.tvQueryString.getText().toString());
                fragment.tvQueryString.setVisibility(View.VISIBLE);
                fragment.tvQueryStringHint.setVisibility(View.GONE);
                return;
            }
            case 7: {
                boolean selected = view.isSelected();
                ChannelListCellViewHolder holder = (ChannelListCellViewHolder) source;
                // Two-step selection: a click on an unselected cell marks it and plays with the
                // second argument false while the list stays open; a click on an already selected
                // cell, or any click when the config hides the list on selection, clears the mark,
                // plays with true and closes the dialog.
                if (!selected && !ClientConfigSettings.getInstance().hideChannelListOnServiceSelected) {
                    view.setSelected(true);
                    ILiveVideo streamOrService = holder.streamOrService;
                    // The third argument is true only when the holder's currentServiceList equals
                    // 3.
                    NotificationCenter.fire(notificationType, this, new PlayVideoData(streamOrService, false, holder.currentServiceList == 3, 0));
                } else {
                    view.setSelected(false);
                    ILiveVideo streamOrService = holder.streamOrService;
                    NotificationCenter.fire(notificationType, this, new PlayVideoData(streamOrService, true, holder.currentServiceList == 3, 0));
                    ChannelListDialog dismissCallback = (ChannelListDialog) target;
                    // A null target still starts playback; only the dismiss is skipped.
                    if (dismissCallback != null) {
                        dismissCallback.dismissAllowingStateLoss();
                    }
                }
                return;
            }
            default: {
                EventInfoFragment fragment = (EventInfoFragment) source;
                Catchup catchup = fragment.catchup;
                // A loaded catchup takes precedence over the live stream, and its maximize flag
                // comes straight from the config.
                if (catchup != null) {
                    boolean maximizeVideoFromEpgEvent = ClientConfigSettings.getInstance().maximizeVideoFromEpgEvent;
                    NotificationCenter.fire(notificationType, this, new PlayVideoData(catchup, maximizeVideoFromEpgEvent, true));
                } else {
                    ILiveVideo streamOrService = fragment.streamOrService;
                    boolean maximize;
                    // Live playback maximizes when the config flag is set; otherwise it maximizes
                    // only on devices reporting the leanback (Android TV) feature, which is the
                    // only place the target is used as a Context.
                    if (!ClientConfigSettings.getInstance().maximizeVideoFromEpgEvent) {
                        Context context = (Context) target;
                        maximize = context.getPackageManager().hasSystemFeature("android.software.leanback");
                    } else {
                        maximize = true;
                    }
                    NotificationCenter.fire(notificationType, this, new PlayVideoData(streamOrService, maximize, true));
                }
                // The tune callback runs after the play notification in both branches, and is
                // skipped when unset.
                EventInfoFragment.EventInfoFragmentCallback callback = fragment.callback;
                if (callback != null) {
                    callback.onTuneChannel();
                }
                return;
            }
        }
    }
}
