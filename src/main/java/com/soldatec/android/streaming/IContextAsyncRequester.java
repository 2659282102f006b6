/*
 * Callback contract: supplies a Context and receives a finished Bitmap.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.graphics.Bitmap;

public interface IContextAsyncRequester {
    Context getContext();

    void onRequestFinished(Bitmap bitmap);
}
