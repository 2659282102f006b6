/*
 * Implements a dialog click listener whose onClick does nothing for any classId, because both
 * switch branches return at once; onDismissClick likewise has an empty body.
 */
package com.soldatec.android.streaming.activity;

import android.content.DialogInterface;

public final class MainFragment$$ExternalSyntheticLambda56 implements DialogInterface.OnClickListener {
    public final int classId;

    public MainFragment$$ExternalSyntheticLambda56(int i) {
        this.classId = i;
    }

    private void onDismissClick(DialogInterface dialogInterface, int i) {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The classId set in the constructor picks the branch, but case 0 and every other value
        // end the same way.
        switch (this.classId) {
            case 0:
                return;
            default:
                return;
        }
    }
}
