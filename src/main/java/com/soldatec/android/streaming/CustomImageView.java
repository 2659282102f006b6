/*
 * An AppCompatImageView whose requestLayout does nothing, so changes to its image or size never
 * trigger a layout pass through this view; both constructors only pass through.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Layout requests from this view are ignored
    @Override
    public final void requestLayout() {
    }
}
