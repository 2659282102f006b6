/*
 * Runs one of two background jobs. Each is passed to Job with 9 and the name "getEpgStream", and
 * the constructor used fixes classId. In the first job, a byte array is written to an app-private
 * file whose name comes from an MD5 of the URL. In the second, the job polls an EpgEventDetails
 * every 50 ms until it stops loading or the caller cancels. It then reports a description, a
 * timeout, an error or a placeholder back to that caller.
 */
package com.soldatec.android.streaming.data;

import android.content.Context;
import android.util.Log;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.jobs.Job;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One Job class carries two tasks, chosen by classId; the three fields change type with it (0:
 * Context, image bytes, URL; 1: UiThreadCasFunctionCaller, EpgEventDetails, description key). exec() casts the
 * fields according to classId.
 */
public final class ProgramData$1 extends Job {
    public final int classId;
    public final Object bitmapData;
    public final Object context;
    public final String urlString;

    /**
     * Sets up the description job. The third argument selects which description text is returned.
     */
    public ProgramData$1(EpgEventDetails epgEventDetails, UiThreadCasFunctionCaller basePlayer, String str) {
        super(9, "getEpgStream");
        this.classId = 1;
        this.bitmapData = epgEventDetails;
        this.context = basePlayer;
        this.urlString = str;
    }

    @Override
    public final void exec() {
        switch (this.classId) {
            case 0:
                // The same URL always gives the same file name, so saving an image again for that
                // URL replaces the earlier file.
                String concat = "image_cache_" + Utils.md5(this.urlString);
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which truncates any existing file of that
                    // name rather than appending to it.
                    FileOutputStream openFileOutput = ((Context) this.context).openFileOutput(concat, 0);
                    try {
                        openFileOutput.write((byte[]) this.bitmapData);
                        openFileOutput.flush();
                    } catch (Throwable th) {
                        if (openFileOutput != null) {
                            try {
                                openFileOutput.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    openFileOutput.close();
                } catch (IOException e) {
                    Log.e("ProgramData", "Could not save image to disk: ", e);
                }
                return;
            default:
                // A cancel only ends the wait. The outcome checks below still run and still call
                // back into the caller.
                while (((EpgEventDetails) this.bitmapData).loading && !((UiThreadCasFunctionCaller) this.context).isRequestCanceled()) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException unused) {
                        // An interrupt ends the job without notifying the caller.
                        return;
                    }
                }
                final CasError loadingError = ((EpgEventDetails) this.bitmapData).loadingError;
                // The checks run in a fixed order: loaded wins over timeout, and timeout over
                // error.
                if (((EpgEventDetails) this.bitmapData).loaded) {
                    // A key other than the two handled leaves the result as the empty string.
                    String str = "";
                    final String str2 = this.urlString;
                    switch (str2) {
                        case "extendedDesc":
                            str = ((EpgEventDetails) this.bitmapData).longDesc;
                            break;
                        case "shortDesc":
                            str = ((EpgEventDetails) this.bitmapData).shortDesc;
                            break;
                    }
                    ((UiThreadCasFunctionCaller) this.context).onRequestFinished(str);
                    return;
                } else if (((EpgEventDetails) this.bitmapData).loadingTimeout) {
                    ((UiThreadCasFunctionCaller) this.context).onRequestTimeout();
                    return;
                } else if (loadingError != null) {
                    ((UiThreadCasFunctionCaller) this.context).onRequestFailure(loadingError);
                    return;
                } else {
                    ((UiThreadCasFunctionCaller) this.context).onRequestFinished("-");
                    return;
                }
        }
    }

    /**
     * Sets up the image-saving job.
     */
    public ProgramData$1(String str, Context context, byte[] bArr) {
        super(9, "getEpgStream");
        this.classId = 0;
        this.urlString = str;
        this.context = context;
        this.bitmapData = bArr;
    }
}
