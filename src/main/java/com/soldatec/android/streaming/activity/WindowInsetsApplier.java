/*
 * Sets the padding of MainActivity's homeContent whenever window insets are applied. While the
 * video fragment is in the foreground or the activity is in picture-in-picture mode, all padding
 * is cleared. Otherwise the top padding comes from the status bar and is at least minTopPadding,
 * the bottom padding is the navigation bar height, and left and right are kept. The insets are
 * returned unchanged, so views further down still receive them.
 */
package com.soldatec.android.streaming.activity;

import android.view.View;
import android.view.WindowInsets;

import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.video.VideoFragment;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final MainActivity mainActivity;
    public final int minTopPadding;

    public WindowInsetsApplier(MainActivity mainActivity, int i) {
        this.mainActivity = mainActivity;
        this.minTopPadding = i;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        MainActivity mainActivity = this.mainActivity;
        int i = this.minTopPadding;
        VideoFragment videoFragment = mainActivity.videoFragment;
        if (videoFragment.isInForeground || mainActivity.isInPictureInPictureMode()) {
            mainActivity.homeContent.setPadding(0, 0, 0, 0);
            mainActivity.homeContent.getPaddingLeft();
            insets.getSystemWindowInsetTop();
            mainActivity.homeContent.getPaddingRight();
            insets.getSystemWindowInsetBottom();
        } else {
            int paddingTop = insets.getSystemWindowInsetTop();
            // When the platform status_bar_height dimension exists, its pixel size converted by
            // Utils.pxToDp, plus 20, replaces the inset top. For example, if pxToDp gives 24 the
            // top is 44, and with minTopPadding 50 the applied top is 50.
            int resourceId = mainActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                paddingTop = Utils.pxToDp(mainActivity, mainActivity.getResources().getDimensionPixelSize(resourceId)) + 20;
            }
            mainActivity.homeContent.getPaddingLeft();
            mainActivity.homeContent.getPaddingRight();
            mainActivity.getNavigationBarHeight();
            mainActivity.getNavigationBarHeight();
            mainActivity.homeContent.setPadding(mainActivity.homeContent.getPaddingLeft(), Math.max(paddingTop, i), mainActivity.homeContent.getPaddingRight(), mainActivity.getNavigationBarHeight());
        }
        return insets;
    }
}
