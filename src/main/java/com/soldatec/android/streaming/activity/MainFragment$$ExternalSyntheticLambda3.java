/*
 * Shows MainFragment's preview banner and sets its title to f$1. It shows the play/pause button
 * only when f$2 is true, then rewires D-pad focus. Moving left from close or right from the video
 * container leads to the play/pause button when it is shown, and otherwise straight between the
 * two. previewBanner, previewTitle and bPlayPausePreview are null-checked, but bClosePreview and
 * videoContainer are used directly once the button exists.
 */
package com.soldatec.android.streaming.activity;

import android.view.View;
import android.widget.TextView;

public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda3 implements Runnable {
    public final /* synthetic */ MainFragment f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ boolean f$2;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda3(MainFragment mainFragment, String str, boolean z) {
        this.f$0 = mainFragment;
        this.f$1 = str;
        this.f$2 = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainFragment mainFragment = this.f$0;
        boolean z = this.f$2;
        View view = mainFragment.previewBanner;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        TextView textView = mainFragment.previewTitle;
        if (textView != null) {
            textView.setText(this.f$1);
        }
        View view2 = mainFragment.bPlayPausePreview;
        if (view2 != null) {
            // 8 is View.GONE, so a hidden button takes no space and is skipped by the focus links
            // below.
            view2.setVisibility(!z ? 8 : 0);
            mainFragment.bClosePreview.setNextFocusLeftId((z ? mainFragment.bPlayPausePreview : mainFragment.videoContainer).getId());
            mainFragment.videoContainer.setNextFocusRightId((z ? mainFragment.bPlayPausePreview : mainFragment.bClosePreview).getId());
        }
    }
}
