/*
 * Runs as a JUnit test but asserts nothing; it reports the start-up state on standard output.
 * settle polls the fragment manager for the dialogs' tags. windows gathers the activity's decor
 * view plus the window of every DialogFragment that is showing. visibleTexts and screenshot both
 * walk that same list, and the activity's own window is always first in it.
 */
package com.soldatec.android.streaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.HomeScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * README's start command: `mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the CAS stand-in on a free loopback port and points the app's CAS server setting at it
 * (HomeScreen), then launches MainActivity in Robolectric from the launcher intent on a set-top
 * box, logging in as the stand-in's user demo through the intent's USERNAME/PASSWORD extras. It runs the main looper until start-up
 * settles (a login or licences dialog is up), prints what the screen shows and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {
    @Rule
    public final HomeScreen screen = new HomeScreen();

    @Test
    public void start() throws Exception {
        HomeScreen.setTopBox(false);
        MainActivity activity = screen.launch(HomeScreen.launcher().putExtra("USERNAME", "demo").putExtra("PASSWORD", "demo"));
        // The returned label only describes where polling stopped. It is printed, never asserted.
        String settledOn = settle(activity, 60000);
        System.out.println("Start-up settled on: " + settledOn);
        // Keeps only the log lines with the licence error prefix, so the licence server's reason
        // appears in the output.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Error when setting license")) {
                System.out.println("Licence server: " + item.msg);
            }
        }
        System.out.println("The screen shows:");
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        // The relative path resolves against the working directory, which is the module root when
        // Maven runs the test.
        File png = new File("target/screenshot.png");
        screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper until the licences or the login dialog is shown (or the time is up),
     * then a little longer so the dialog fills in.
     */
    private static String settle(MainActivity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        String settled = "nothing (timeout)";
        // This is a wall-clock loop. Each pass drains the main looper, then sleeps 50 ms so
        // background threads can post new messages.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment licenses = activity.getSupportFragmentManager().findFragmentByTag("licenses_dialog");
            Fragment login = activity.getSupportFragmentManager().findFragmentByTag("login_dialog_new");
            // The licences dialog ends polling at once, but only after its view exists.
            if (licenses != null && licenses.getView() != null) {
                settled = "licences dialog";
                break;
            }
            // No break here. The login dialog only sets the label while no initializing dialog is
            // present, and polling goes on to the timeout, since a login may still move on to the
            // licences dialog. With only the login dialog up, settle takes the full 60 s.
            if (login != null && login.getView() != null && !loginInProgress(activity)) {
                settled = "login dialog";
            }
            Thread.sleep(50);
        }
        // Twenty more passes of 50 ms, about 1 s in all, let the dialog that is shown fill in its
        // content.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return settled;
    }

    /**
     * True while the fragment tagged initializing_login_dialog exists, whether or not it is
     * visible.
     */
    private static boolean loginInProgress(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("initializing_login_dialog") != null;
    }

    private static List<View> windows(MainActivity activity) {
        List<View> roots = new ArrayList<>();
        // The activity window must stay at index 0, because screenshot sizes the bitmap from it
        // and treats every other root as a dialog.
        roots.add(activity.getWindow().getDecorView());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                // Dismissed dialogs can keep their fragment; only those showing with a window are
                // added.
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    roots.add(dialog.getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    private static List<String> visibleTexts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so recursion stops here. INVISIBLE
        // and GONE both count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and newlines become spaces so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's window and, centred on it, each dialog shown over it.
     */
    private static void screenshot(MainActivity activity, File file) throws Exception {
        List<View> roots = windows(activity);
        View decor = roots.get(0);
        // Falls back to 1280x720 when the decor view has no width or height yet.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1280;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            // A root that was never laid out is measured at most to the bitmap size and laid out
            // at the origin, so draw has a size to work with.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // save and restoreToCount undo the translation, so the next root starts untranslated.
            int save = canvas.save();
            if (root != decor) {
                // Centres each dialog: for example, a 400x300 dialog on 960x540 is shifted by
                // (280, 120).
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Creates the target directory if it is missing; the result of mkdirs is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
