/*
 * Routes hardware key presses from several screens through one View.OnKeyListener: classId picks a
 * branch, and target is cast to the screen object that branch expects. Branch 0 closes the QR
 * dialog on confirm keys. Branch 1 turns a few keys in the action list into notifications. Branch
 * 2 drives the EPG grid: digit channel entry, search, scheduling, recording, paging and focus
 * moves. Branch 3 forwards controller keys, and any other id hands the event to the video
 * fragment. Effects leave through NotificationCenter.fire, dialogs, toasts and the view holder's
 * handler; returning true consumes the key, while false lets default handling run.
 */
package com.soldatec.android.streaming.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder;
import com.soldatec.android.streaming.activity.actions.epg.EpgGridEventViewHolder$$ExternalSyntheticLambda2;
import com.soldatec.android.streaming.activity.video.ControllerViewHandler;
import com.soldatec.android.streaming.activity.video.VideoFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;
import java.util.Date;

/**
 * Each instance serves one listener registration, and its classId must match the runtime type of
 * target, or the cast in onKey throws ClassCastException on the first key.
 */
public final class KeyEventHandler implements View.OnKeyListener {
    /**
     * Branch selector, fixed at construction and read on every key event.
     */
    public final int classId;
    /**
     * Screen object the selected branch acts on; it is kept untyped and cast inside each branch.
     */
    public final Object target;

    public KeyEventHandler(Object obj, int id) {
        this.classId = id;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        switch (this.classId) {
            case 0: {
                DialogFragment target = (QrDialog) this.target;
                // getClass() throws NullPointerException when target is null, so a missing dialog
                // fails here before any key test.
                target.getClass();
                // Dismisses on center or Enter but still returns false, so the event is not
                // consumed and other handling still sees it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Any exception from dismiss is swallowed so a key press can never crash the
                    // dialog.
                    try {
                        target.dismiss();
                    } catch (Exception e) {
                    }
                }
                return false;
            }
            case 1: {
                ActionListFragment actionListFragment = (ActionListFragment) this.target;
                actionListFragment.getClass();
                // Only plain key-down events (action 0 is ACTION_DOWN) without modifier keys are
                // handled; everything else passes through unconsumed.
                if (!keyEvent.hasNoModifiers() || keyEvent.getAction() != 0) {
                    return false;
                }
                int code = keyEvent.getKeyCode();
                // Codes 83 and 132 skip the inner block and go straight to MaximizeVideo, while
                // 139 and 172 fire KeyEpgPressed instead.
                if (code != 83 && code != 132) {
                    if (code == 139 || code == 172) {
                        NotificationCenter.fire(NotificationType.KeyEpgPressed, actionListFragment, null);
                        return true;
                    }
                    // Of the remaining codes only 1007 gets past this test and falls through to
                    // MaximizeVideo; 186 and every other code return false.
                    if (code == 186 || code != 1007) {
                        return false;
                    }
                }
                NotificationCenter.fire(NotificationType.MaximizeVideo, actionListFragment, null);
                return true;
            }
            case 2: {
                EpgGridEventViewHolder epgGridEventViewHolder = (EpgGridEventViewHolder) this.target;
                Log.d("EpgGridEventViewHolder", "FOCUS: Key Event: " + keyEvent.toString());
                RecyclerView.ItemAnimator itemAnimator = epgGridEventViewHolder.recyclerView.getItemAnimator();
                // Keys are swallowed while the grid is animating, laying out or scrolling
                if (itemAnimator != null && itemAnimator.isRunning()) {
                    return true;
                }
                // A scroll state other than 0 (SCROLL_STATE_IDLE) or a layout pass in progress
                // also consumes the key, including key-up events.
                if (epgGridEventViewHolder.recyclerView.isComputingLayout() || epgGridEventViewHolder.recyclerView.getScrollState() != 0) {
                    return true;
                }
                switch (keyEvent.getKeyCode()) {
                    // Key codes 7 to 16 are the digit keys 0 to 9, which is why the digit is the
                    // key code minus 7.
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16: {
                        // Only key-down counts, so each physical press adds exactly one digit.
                        if (keyEvent.getAction() != 0) {
                            return false;
                        }
                        int digit = keyEvent.getKeyCode() - 7;
                        // numberPressedPosition counts digits typed so far (0 to 3). The handler
                        // is a static field shared by all view holders, while the runnable belongs
                        // to this holder.
                        int position = epgGridEventViewHolder.numberPressedPosition;
                        Handler handler = EpgGridEventViewHolder.changeEpgChannelHandler;
                        Runnable runnable = epgGridEventViewHolder.changeEpgChannelRunnable;
                        // The first digit starts a fresh number and clears the shown text. Every
                        // press removes and reposts the runnable, so the channel change runs 2000
                        // ms after the last digit.
                        if (position == 0) {
                            epgGridEventViewHolder.channelInput = digit;
                            epgGridEventViewHolder.channelText = "";
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 2000);
                        } else {
                            if (position == 1) {
                                epgGridEventViewHolder.channelInput = (epgGridEventViewHolder.channelInput * 10) + digit;
                                handler.removeCallbacks(runnable);
                                handler.postDelayed(runnable, 2000);
                            } else if (position == 2) {
                                epgGridEventViewHolder.channelInput = (epgGridEventViewHolder.channelInput * 10) + digit;
                                handler.removeCallbacks(runnable);
                                handler.postDelayed(runnable, 2000);
                            } else if (position == 3) {
                                epgGridEventViewHolder.channelInput = (epgGridEventViewHolder.channelInput * 10) + digit;
                                handler.removeCallbacks(runnable);
                                handler.postDelayed(runnable, 100);
                            }
                        }
                        // Wraps to 0 after the fourth digit, so the next press starts a new number
                        // instead of growing past four digits.
                        epgGridEventViewHolder.numberPressedPosition = (epgGridEventViewHolder.numberPressedPosition + 1) % 4;
                        // Because the text was cleared on position 0 just before this concat, it
                        // then holds only the new digit; later presses append, giving "1", "12",
                        // "123".
                        epgGridEventViewHolder.channelText = epgGridEventViewHolder.channelText.concat(String.valueOf(digit));
                        NotificationCenter.fire(NotificationType.UpdateChangeChannelText, epgGridEventViewHolder, new UpdateChangeChannelTextData(epgGridEventViewHolder.channelText));
                        return true;
                    }
                    // Key 82 (KEYCODE_MENU) opens EPG search only on devices without leanback
                    // software; on leanback devices it falls through and behaves like 165. Both
                    // paths consume the key even when epgSearch is off.
                    case 82:
                        if (!MainApplication.doesDeviceHaveLeanbackSoftware(epgGridEventViewHolder.itemView.getContext())) {
                            if (ClientConfigSettings.getInstance().epgSearch) {
                                NotificationCenter.fire(NotificationType.NavigateToWindow, epgGridEventViewHolder, new NavigateToWindowData(9, -1L));
                            }
                            return true;
                        }
                        // fall through
                    case 165:
                        if (ClientConfigSettings.getInstance().epgSearch) {
                            NotificationCenter.fire(NotificationType.NavigateToWindow, epgGridEventViewHolder, new NavigateToWindowData(9, -1L));
                        }
                        return true;
                    case 134:
                    case 301:
                    case 1002:
                    case 1003: {
                        Context scheduleContext = epgGridEventViewHolder.itemView.getContext();
                        // Scheduling needs epgSchedule enabled and a key-down event; otherwise the
                        // key is returned unconsumed.
                        if (!ClientConfigSettings.getInstance().epgSchedule || keyEvent.getAction() != 0) {
                            return false;
                        }
                        // A missing event and an event with a negative eventId both show the same
                        // cannot-schedule toast.
                        if (epgGridEventViewHolder.event == null) {
                            epgGridEventViewHolder.showToast(1, scheduleContext, Utils.getUserText(scheduleContext, R.string.epgGridEventViewHolder_cantScheduleEventUser, R.string.epgGridEventViewHolder_cantScheduleEvent));
                            return true;
                        } else if (epgGridEventViewHolder.event.eventId < 0) {
                            epgGridEventViewHolder.showToast(1, scheduleContext, Utils.getUserText(scheduleContext, R.string.epgGridEventViewHolder_cantScheduleEventUser, R.string.epgGridEventViewHolder_cantScheduleEvent));
                            return true;
                        } else if (epgGridEventViewHolder.event.isScheduled) {
                            // An already scheduled event gets a confirm dialog for deleting the
                            // schedule; its positive button gets lambda variant 2, and the dialog
                            // below for a new schedule uses variant 3.
                            new AlertDialog.Builder(scheduleContext, R.style.WrapContentDialog).setTitle(R.string.player_VideoFragment_deleteEventScheduledTitle).setNegativeButton(R.string.player_VideoFragment_deleteEventScheduledNegativeButton, null).setPositiveButton(R.string.player_VideoFragment_deleteEventScheduledPositiveButton, new EpgGridEventViewHolder$$ExternalSyntheticLambda2(epgGridEventViewHolder, scheduleContext, 2)).setMessage(Utils.getUserText(scheduleContext, R.string.player_VideoFragment_deleteEventScheduledMessageUser, R.string.player_VideoFragment_deleteEventScheduledMessage)).create().show();
                            return true;
                        } else {
                            new AlertDialog.Builder(scheduleContext, R.style.WrapContentDialog).setTitle(R.string.player_VideoFragment_scheduleTuneEventTitle).setNegativeButton(R.string.player_VideoFragment_scheduleTuneEventNegativeButton, null).setPositiveButton(R.string.player_VideoFragment_scheduledTuneEventPositiveButton, new EpgGridEventViewHolder$$ExternalSyntheticLambda2(epgGridEventViewHolder, scheduleContext, 3)).setMessage(Utils.getUserText(scheduleContext, R.string.player_VideoFragment_scheduledTuneEventMessageUser, R.string.player_VideoFragment_scheduledTuneEventMessage)).create().show();
                            return true;
                        }
                    }
                    // Page keys 92 and 93 pass true and false respectively to pageScroll for this
                    // row; key-up events are consumed without action.
                    case 92:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.pageScroll(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.itemView, true);
                        return true;
                    case 93:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.pageScroll(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.itemView, false);
                        return true;
                    case 130:
                    case 131: {
                        // Recording needs epgRecord enabled and a key-down event; otherwise the
                        // key is returned unconsumed.
                        if (!ClientConfigSettings.getInstance().epgRecord) {
                            return false;
                        }
                        if (keyEvent.getAction() != 0) {
                            return false;
                        }
                        Context context = epgGridEventViewHolder.itemView.getContext();
                        // A null event or a negative eventId cannot be recorded and shows the
                        // cannot-record toast.
                        if (epgGridEventViewHolder.event == null) {
                            epgGridEventViewHolder.showToast(1, context, Utils.getUserText(context, R.string.epgGridEventViewHolder_cantRecordEventUser, R.string.epgGridEventViewHolder_cantRecordEvent));
                            return true;
                        } else if (epgGridEventViewHolder.event.eventId < 0) {
                            epgGridEventViewHolder.showToast(1, context, Utils.getUserText(context, R.string.epgGridEventViewHolder_cantRecordEventUser, R.string.epgGridEventViewHolder_cantRecordEvent));
                            return true;
                        } else {
                            // An already recorded event gets a confirm dialog for deleting the
                            // recording, with lambda variant 0 on its positive button.
                            if (epgGridEventViewHolder.event.isRecorded) {
                                new AlertDialog.Builder(context, R.style.WrapContentDialog).setTitle(R.string.player_VideoFragment_deleteEventRecordingTitle).setNegativeButton(R.string.player_VideoFragment_deleteEventRecordingNegativeButton, null).setPositiveButton(R.string.player_VideoFragment_deleteEventRecordingPositiveButton, new EpgGridEventViewHolder$$ExternalSyntheticLambda2(epgGridEventViewHolder, context, 0)).setMessage(Utils.getUserText(context, R.string.player_VideoFragment_deleteEventRecordingMessageUser, R.string.player_VideoFragment_deleteEventRecordingMessage)).create().show();
                                return true;
                            } else if (epgGridEventViewHolder.event.catchupId != -1) {
                                StringBuilder append = new StringBuilder("trying to record event with duration = ");
                                Calendar calendar = epgGridEventViewHolder.event.startCalendar;
                                // Duration in minutes is end time minus start time in ms, divided
                                // by 60000. With no start calendar the value is -1 / 60000, which
                                // integer division makes 0.
                                Log.i("EpgGridEventViewHolder", append.append((calendar != null ? (int) (epgGridEventViewHolder.event.eventEndTime - calendar.getTimeInMillis()) : -1) / 60000).toString());
                                // A limit of 0 or less skips the quota check and shows the
                                // cannot-record toast below.
                                if (DataStore.getInst().catchupRecordingMinutesLimit > 0) {
                                    DataStore inst = DataStore.getInst();
                                    epgGridEventViewHolder.itemView.getContext();
                                    inst.getClass();
                                    int catchupRecordingsMinutesUsed = DataStore.getCatchupRecordingsMinutesUsed();
                                    int minutesLimit = DataStore.getInst().catchupRecordingMinutesLimit;
                                    Log.i("EpgGridEventViewHolder", "called getCatchupRecordingSpaceAvailable minutesUsed = " + catchupRecordingsMinutesUsed);
                                    // Usage above the limit is clamped to it, so minutesAvailable
                                    // is never negative.
                                    if (catchupRecordingsMinutesUsed > minutesLimit) {
                                        catchupRecordingsMinutesUsed = minutesLimit;
                                    }
                                    // Example: a limit of 600 with 550 used leaves 50; a 90-minute
                                    // event fails the check below and gets the low-space toast,
                                    // while a 45-minute event opens the start dialog.
                                    int minutesAvailable = minutesLimit - catchupRecordingsMinutesUsed;
                                    Log.i("EpgGridEventViewHolder", "called getCatchupRecordingSpaceAvailable minutes available = " + minutesAvailable);
                                    Calendar calendar2 = epgGridEventViewHolder.event.startCalendar;
                                    if (minutesAvailable >= (calendar2 != null ? (int) (epgGridEventViewHolder.event.eventEndTime - calendar2.getTimeInMillis()) : -1) / 60000) {
                                        // The message depends on timing. An event that has already
                                        // ended uses the existing-catchup text if DataStore finds
                                        // the catchup, else the not-loaded text; an event not yet
                                        // ended uses the future-event text.
                                        new AlertDialog.Builder(context, R.style.WrapContentDialog).setTitle(R.string.player_VideoFragment_startEventRecordingTitle).setNegativeButton(R.string.player_VideoFragment_startEventRecordingNegativeButton, null).setPositiveButton(R.string.player_VideoFragment_startEventRecordingPositiveButton, new EpgGridEventViewHolder$$ExternalSyntheticLambda2(epgGridEventViewHolder, context, 1)).setMessage(new Date().getTime() > epgGridEventViewHolder.event.eventEndTime ? DataStore.getInst().getCatchupByCatchupId(epgGridEventViewHolder.event.catchupId) != null ? Utils.getUserText(context, R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessageUser, R.string.player_VideoFragment_startEventRecordingFromExistingCatchupMessage) : Utils.getUserText(context, R.string.player_VideoFragment_startEventRecordingFromEventNotLoadedMessageUser, R.string.player_VideoFragment_startEventRecordingFromEventNotLoadedMessage) : Utils.getUserText(context, R.string.player_VideoFragment_startEventRecordingFromFutureEventMessageUser, R.string.player_VideoFragment_startEventRecordingFromFutureEventMessage)).create().show();
                                        return true;
                                    }
                                    epgGridEventViewHolder.showToast(1, context, Utils.getUserText(context, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpaceUser, R.string.player_VideoFragment_Recording_LowCatchupRecordingSpace));
                                    return true;
                                }
                                epgGridEventViewHolder.showToast(1, context, Utils.getUserText(context, R.string.epgGridEventViewHolder_cantRecordEventUser, R.string.epgGridEventViewHolder_cantRecordEvent));
                                return true;
                            } else {
                                Context itemContext = epgGridEventViewHolder.itemView.getContext();
                                if (epgGridEventViewHolder.event == null) {
                                    Log.i("EpgGridEventViewHolder", "ScheduleRecordEvent: Trying to record event but event is null");
                                    epgGridEventViewHolder.showToast(1, itemContext, Utils.getUserText(itemContext, R.string.player_VideoFragment_Recording_notDvbServiceErrorUser, R.string.player_VideoFragment_Recording_serviceNotFoundError));
                                    return true;
                                }
                                Log.i("EpgGridEventViewHolder", "Current platform doesn't support record this event");
                                epgGridEventViewHolder.showToast(1, itemContext, Utils.getUserText(itemContext, R.string.player_VideoFragment_Recording_cantRecordErrorUser, R.string.player_VideoFragment_Recording_cantRecordError));
                                return true;
                            }
                        }
                    }
                    // Arrow keys 19 to 22 move focus within the grid through adapter.focusSearch,
                    // using View.FOCUS_UP (33), FOCUS_DOWN (130), FOCUS_LEFT (17) and FOCUS_RIGHT
                    // (66). Key-up events are consumed, so the default focus search never runs for
                    // arrows.
                    case 19:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.focusSearch(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.data.position, 33, epgGridEventViewHolder.itemView);
                        return true;
                    case 20:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.focusSearch(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.data.position, 130, epgGridEventViewHolder.itemView);
                        return true;
                    case 21:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.focusSearch(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.data.position, 17, epgGridEventViewHolder.itemView);
                        return true;
                    case 22:
                        if (keyEvent.getAction() != 0) {
                            return true;
                        }
                        epgGridEventViewHolder.adapter.focusSearch(epgGridEventViewHolder.data.rowIndex, epgGridEventViewHolder.data.position, 66, epgGridEventViewHolder.itemView);
                        return true;
                    // Any other key is left to the view's default handling.
                    default:
                        return false;
                }
            }
            case 3: {
                ControllerViewHandler controllerViewHandler = (ControllerViewHandler) this.target;
                controllerViewHandler.getClass();
                // As in branch 1, only unmodified key-down events are considered.
                if (!keyEvent.hasNoModifiers() || keyEvent.getAction() != 0) {
                    return false;
                }
                int code = keyEvent.getKeyCode();
                // Codes 21, 22, 23 and 66 skip this branch; every other key goes to
                // controllerListener, and its result decides whether the key is consumed.
                if (!(code == 21 || code == 22 || code == 23 || code == 66)) {
                    return controllerViewHandler.controllerListener.onKeyEvent(keyEvent);
                }
                // Navigation keys only reset the controller timeout
                controllerViewHandler.controllerTimeoutTimestamp = new Date();
                // Returning false after refreshing the timestamp lets the view still perform the
                // navigation itself.
                return false;
            }
            default:
                // Every classId above 3 treats target as the video fragment and delegates the
                // whole decision to its onKeyEvent with both flags set to true.
                return ((VideoFragment) this.target).onKeyEvent(keyEvent, true, true);
        }
    }
}
