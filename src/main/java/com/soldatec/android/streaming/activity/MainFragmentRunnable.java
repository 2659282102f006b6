package com.soldatec.android.streaming.activity;

import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;

/**
 * MainFragment's answers to the video and hotel notifications, picked by classId: 0 hides the
 * system bars again over a maximized video, 1 video entered picture-in-picture, 2 shows the
 * about-hotel window, 3 video maximized.
 */
public final class MainFragmentRunnable implements Runnable {
    public final int classId;
    public final MainFragment mainFragment;

    public MainFragmentRunnable(MainFragment mainFragment, int classId) {
        this.classId = classId;
        this.mainFragment = mainFragment;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                mainFragment.hideSystemUI();
                return;
            case 1:
                new MainFragment$$ExternalSyntheticLambda2(mainFragment, 1).run();
                return;
            case 2:
                mainFragment.setViewVisibility(13);
                mainFragment.actionListFragment.handleVisibilityAndFocus(13, -1L, 1);
                return;
            default:
                mainFragment.hideView();
                if (mainFragment.isMobile) {
                    mainFragment.hideSystemUI();
                }
                mainFragment.videoContainer.post(new LoginDialog$$ExternalSyntheticLambda0(this, 3));
                return;
        }
    }
}
