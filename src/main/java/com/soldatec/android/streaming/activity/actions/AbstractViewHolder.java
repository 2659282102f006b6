/*
 * Base holder for rows of action lists that drives focus visuals and remote-control digit entry.
 * The constructor sends the item view's focus changes to a FocusChangeListener of kind 0. That
 * listener calls animateSelectionChange, then the subclass's selected, then centers the row when
 * scrollToCenter is set. animateSelectionChange picks a look from the configured serviceAnimation
 * value and posts a FocusAnimationRunnable or ViewStateRunnable to the view. onKeyEvent acts only
 * on key-down events: it forwards up and down to the row handler, builds a channel number from
 * digit keys with a delayed commit runnable, and turns guide and maximize keys into notifications.
 */
package com.soldatec.android.streaming.activity.actions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.UpdateChangeChannelTextData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static, so every holder posts to and removes from this one handler; each holder removes only
     * its own runnable, so pending commits of other holders stay queued.
     */
    public static final Handler changeServiceChannelHandler = new Handler();

    /**
     * Field initializers run after super(rootView), so itemView is already set here; true on
     * non-mobile devices, where focused rows are scrolled to the center.
     */
    public final boolean scrollToCenter = !MainApplication.isMobile(this.itemView.getContext());
    public final AbstractActionAdapter m_adapter;
    public final CardView cardView;
    public final ActionListFragment actionListFragment;
    public final AbstractActionRowHandler rowHandler;
    public final boolean isMobile;
    /**
     * Count of digits typed so far in the current entry, cycling 0 to 3; it decides how a digit is
     * merged and how long the commit waits.
     */
    public int numberPressedPosition = 0;
    /**
     * Number built from the typed digits, e.g. keys 4, 0, 7 give 407.
     */
    public int channelInput = 0;
    /**
     * Digits as text for the on-screen display; reset to an empty string only on the first digit
     * of an entry.
     */
    public String channelText;
    /**
     * Loaded on first use by animateSelectionChange and reused for every later focus change of
     * this holder.
     */
    public Animation animationFocused;
    public Animation animationNotFocused;

    /**
     * Posted with a delay after each digit, so the typed number is acted on only once input
     * pauses.
     */
    public final ActionRowRunnable changeServiceChannelRunnable = new ActionRowRunnable(this, 16);

    public AbstractViewHolder(final AbstractActionAdapter adapter, final ActionListFragment actionListFragmentF, final AbstractActionRowHandler rowHandler, final View rootView) {
        super(rootView);
        m_adapter = adapter;
        Context context = rootView.getContext();
        cardView = rootView.findViewById(R.id.cardView);
        actionListFragment = actionListFragmentF;
        this.rowHandler = rowHandler;
        this.isMobile = MainApplication.isMobile(context);
        // Key events of the row go to a listener that is given this holder.
        this.itemView.setOnKeyListener(new PinDialogKeyListener(this, 3));
        this.itemView.setOnFocusChangeListener(new FocusChangeListener(this, this.itemView, 0));

    }

    public abstract void selected();

    public void animateSelectionChange(View v, boolean hasFocus) {
        // Mode 4 is an instant scale: animations load once, at 120 percent on devices that are
        // neither mobile nor leanback, 110 percent otherwise.
        if (ClientConfigSettings.getInstance().serviceAnimation == 4) {
            if (animationFocused == null || animationNotFocused == null) {
                Context context = v.getContext();
                if (!MainApplication.isMobile(context) && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                    animationFocused = AnimationUtils.loadAnimation(context, R.anim.scale_up_120_instantly);
                    animationNotFocused = AnimationUtils.loadAnimation(context, R.anim.scale_down_120_instantly);
                } else {
                    animationFocused = AnimationUtils.loadAnimation(context, R.anim.scale_up_110_instantly);
                    animationNotFocused = AnimationUtils.loadAnimation(context, R.anim.scale_down_110_instantly);
                }
                // Fill-after keeps the focused row scaled when the animation ends; the unfocused
                // animation does not hold its end state, so the row goes back to its normal
                // drawing.
                animationFocused.setFillAfter(true);
                animationNotFocused.setFillAfter(false);

            }
            // Posted rather than run now, so it executes on the view's thread after the current
            // focus dispatch; kind 0 also draws the card border.
            v.post(new FocusAnimationRunnable(this, v, hasFocus, 0));
        }
        // Mode 1 makes the same choice of sizes with the animated rather than instant variants,
        // played by kind 1.
        if (ClientConfigSettings.getInstance().serviceAnimation == 1) {
            if (animationFocused == null || animationNotFocused == null) {
                Context context = v.getContext();
                if (!MainApplication.isMobile(context) && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                    animationFocused = AnimationUtils.loadAnimation(context, R.anim.scale_up_120);
                    animationNotFocused = AnimationUtils.loadAnimation(context, R.anim.scale_down_120);
                } else {
                    animationFocused = AnimationUtils.loadAnimation(context, R.anim.scale_up_110);
                    animationNotFocused = AnimationUtils.loadAnimation(context, R.anim.scale_down_110);
                }
                animationFocused.setFillAfter(true);
                animationNotFocused.setFillAfter(false);

            }
            v.post(new FocusAnimationRunnable(this, v, hasFocus, 1));
        }
        // Borders
        if (ClientConfigSettings.getInstance().serviceAnimation == 3) {
            // Modes 3 and 2 change the view itself: a border foreground or a solid background
            // color.
            v.post(new ViewStateRunnable(0, v, hasFocus));
        } else if (ClientConfigSettings.getInstance().serviceAnimation == 2) {
            v.post(new ViewStateRunnable(1, v, hasFocus));
        }
    }

    public void keyMaximizeMinimizePressed() {
        NotificationCenter.fire(NotificationType.MaximizeVideo, this, null);
    }

    /**
     * Only ACTION_DOWN is acted on, so each press is handled once; a true result means the key was
     * consumed.
     */
    public final boolean onKeyEvent(@NonNull KeyEvent event) {
        int action = event.getAction();
        int keyCodeF = event.getKeyCode();
        if (action != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCodeF) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down are left to the row handler, whose result is returned as-is.
                return rowHandler.onKeyUpPressed();

            case KeyEvent.KEYCODE_DPAD_DOWN:
                return rowHandler.onKeyDownPressed();

            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.i("AbViewHolder", "keyNumberPressed");
                    // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 yields the digit.
                    final int number = event.getKeyCode() - KeyEvent.KEYCODE_0;
                    boolean wasHandled;
                    // Trace for keys 1, 2, 3, 4: channelInput becomes 1, 12, 123, 1234. Each of
                    // the first three digits restarts a two-second wait, so a pause commits a
                    // shorter number; the fourth cuts the wait to 100 ms.
                    if (numberPressedPosition == 0) {
                        wasHandled = true;
                        channelInput = number;
                        channelText = "";
                        // Removing before posting keeps one pending commit per holder, so each
                        // digit moves the deadline instead of queueing another run.
                        changeServiceChannelHandler.removeCallbacks(changeServiceChannelRunnable);
                        changeServiceChannelHandler.postDelayed(changeServiceChannelRunnable, 2000);
                    } else if (numberPressedPosition == 1) {
                        wasHandled = true;
                        channelInput = channelInput * 10 + number;
                        changeServiceChannelHandler.removeCallbacks(changeServiceChannelRunnable);
                        changeServiceChannelHandler.postDelayed(changeServiceChannelRunnable, 2000);
                    } else if (numberPressedPosition == 2) {
                        wasHandled = true;
                        channelInput = channelInput * 10 + number;
                        changeServiceChannelHandler.removeCallbacks(changeServiceChannelRunnable);
                        changeServiceChannelHandler.postDelayed(changeServiceChannelRunnable, 2000);
                    } else if (numberPressedPosition == 3) {
                        wasHandled = true;
                        channelInput = channelInput * 10 + number;
                        changeServiceChannelHandler.removeCallbacks(changeServiceChannelRunnable);
                        changeServiceChannelHandler.postDelayed(changeServiceChannelRunnable, 100);
                    } else {
                        wasHandled = false;
                    }
                    // Wraps after the fourth digit, so the next digit starts a new entry.
                    numberPressedPosition = (numberPressedPosition + 1) % 4;
                    this.channelText = this.channelText + number;
                    // Fired on every digit so the display follows the typed text.
                    NotificationCenter.fire(NotificationType.UpdateChangeChannelText, this, new UpdateChangeChannelTextData(channelText));
                    return wasHandled;
                }
                return false;

            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_GUIDE:
                // Guide and F9 both raise the program guide notification and consume the key.
                NotificationCenter.fire(NotificationType.KeyEpgPressed, this, null);
                return true;

            case KeyEvent.KEYCODE_PROG_BLUE:
                return false;

            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_F2:
            case 1007: // non-standard key code
                keyMaximizeMinimizePressed();
                return true;

            case KeyEvent.KEYCODE_INFO:
            default:
                return false;
        }
    }

}
