package com.soldatec.android.streaming.activity;

import android.content.DialogInterface;
import android.os.Handler;

public final class MainFragment$$ExternalSyntheticLambda56 implements DialogInterface.OnClickListener {
    public final int $r8$classId;

    public MainFragment$$ExternalSyntheticLambda56(int i) {
        this.$r8$classId = i;
    }

    private void onDismissClick(DialogInterface dialogInterface, int i) {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$r8$classId) {
            case 0:
                Handler handler = MainFragment.updateEventHandler;
                return;
            default:
                return;
        }
    }
}
