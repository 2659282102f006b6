/*
 * Applies a string, f$1, to one of three MainFragment views as picked by classId. Case 0 sets the
 * preview description, case 1 shows the string as a long toast, and any other value shows the
 * second client logo and loads the image the string names into it.
 */
package com.soldatec.android.streaming.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.soldatec.android.streaming.Utils;

/**
 * Runnable over one string, f$1, with the task picked by classId.
 */
public final /* synthetic */ class MainFragment$$ExternalSyntheticLambda34 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainFragment f$0;
    public final /* synthetic */ String f$1;

    public /* synthetic */ MainFragment$$ExternalSyntheticLambda34(MainFragment mainFragment, String str, int i) {
        this.classId = i;
        this.f$0 = mainFragment;
        this.f$1 = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainFragment mainFragment = this.f$0;
        switch (this.classId) {
            case 0:
                View view = mainFragment.previewDescription;
                if (view != null) {
                    String value = this.f$1;
                    // A null string hides the description with GONE instead of leaving an empty
                    // line, and a non-null one makes it visible again.
                    if (value == null) {
                        view.setVisibility(View.GONE);
                        return;
                    } else {
                        view.setVisibility(View.VISIBLE);
                        mainFragment.previewDescription.setText(value);
                        return;
                    }
                }
                return;
            case 1:
                Context context = mainFragment.mainFragmentView.getContext();
                Toast toast = mainFragment.toastMessage;
                // Cancelling the previous toast first means quick messages replace one another
                // instead of queueing. toastMessage then holds the latest toast.
                if (toast != null) {
                    toast.cancel();
                }
                mainFragment.toastMessage = Toast.makeText(context, this.f$1, Toast.LENGTH_LONG);
                mainFragment.toastMessage.show();
                return;
            default:
                mainFragment.secondClientLogoTop.setVisibility(View.VISIBLE);
                // The logo is made visible before the load starts. The trailing arguments null, -1
                // and 2 go to the loader unchanged.
                Utils.loadImageIntoImageView(mainFragment.secondClientLogoTop.getContext(), mainFragment.secondClientLogoTop, this.f$1, null, -1, 2);
                return;
        }
    }
}
