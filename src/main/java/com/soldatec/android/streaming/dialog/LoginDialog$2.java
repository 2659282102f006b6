/*
 * Builds the dialog used by LoginDialog (id 0) and LicensesDialog (other ids) so that the back key
 * follows a press-twice-to-exit rule instead of simply closing the dialog. The first press sets
 * the MainActivity flag, shows a toast and posts a MainActivityRunnable with a 2000 ms delay; a
 * press made while the flag is still set sends the whole task to the background.
 */
package com.soldatec.android.streaming.dialog;

import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainActivityCallbacks;
import com.soldatec.android.streaming.activity.MainActivityRunnable;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;

public final class LoginDialog$2 extends AppCompatDialog {
    public final int classId;
    /**
     * Fragment cast to LoginDialog or LicensesDialog depending on classId, to reach its
     * MainActivity callback.
     */
    public final AbstractDialogFragment owner;

    public LoginDialog$2(AbstractDialogFragment abstractDialogFragment, FragmentActivity fragmentActivity, int mTheme, int i) {
        super(fragmentActivity, mTheme);
        this.classId = i;
        this.owner = abstractDialogFragment;
    }

    @Override
    public final void onBackPressed() {
        AbstractDialogFragment abstractDialogFragment = this.owner;
        switch (this.classId) {
            case 0:
                // Default handling runs first; LoginDialog makes its dialog non-cancelable, so the
                // standard back action does not close it.
                super.onBackPressed();
                MainActivityCallbacks loginDialogCallback = ((LoginDialog) abstractDialogFragment).loginDialogCallback;
                if (loginDialogCallback != null) {
                    MainActivity cache = loginDialogCallback.mainActivity;
                    // The flag shared on MainActivity decides: unset means first press, set means
                    // exit.
                    if (!cache.doubleBackToExitPressedOnce) {
                        cache.doubleBackToExitPressedOnce = true;
                        Toast.makeText(cache, cache.getString(R.string.double_back_message), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new MainActivityRunnable(cache, 20), 2000);
                        return;
                    } else {
                        cache.moveTaskToBack(true);
                        return;
                    }
                }
                return;
            default:
                // Unlike case 0, this branch never calls the default back handling, so the
                // licenses dialog stays up and only the exit rule applies.
                MainActivityCallbacks callback = ((LicensesDialog) abstractDialogFragment).callback;
                if (callback != null) {
                    final MainActivity mainActivity = callback.mainActivity;
                    if (!mainActivity.doubleBackToExitPressedOnce) {
                        mainActivity.doubleBackToExitPressedOnce = true;
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.double_back_message), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new MainActivityRunnable(mainActivity, 20), 2000);
                        return;
                    } else {
                        mainActivity.moveTaskToBack(true);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
