/*
 * Lets the start drawer's swipe-to-open gesture be switched off. While isSwipeOpenEnabled is
 * false, touches are neither intercepted nor handled unless the start drawer is already visible,
 * so an open drawer still responds to gestures.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {
    public boolean isSwipeOpenEnabled;

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isSwipeOpenEnabled = true;
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isSwipeOpenEnabled = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isSwipeOpenEnabled || isDrawerVisible(GravityCompat.START)) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (NullPointerException unused) {
                // A NullPointerException from the base drawer's interception is absorbed, and the
                // event is left to the child views.
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (this.isSwipeOpenEnabled || isDrawerVisible(GravityCompat.START)) {
            super.onTouchEvent(ev);
            return true;
        }
        return false;
    }

    public void setSwipeOpenEnabled(boolean enabled) {
        this.isSwipeOpenEnabled = enabled;
        if (enabled || !isDrawerVisible(GravityCompat.START)) {
            return;
        }
        // Disabling swipe while the start drawer is visible closes it; enabling swipe never opens
        // it.
        closeDrawer(GravityCompat.START);
    }
}
