/*
 * Defines an entry in the other-actions list: name and icon resources, two protection flags, and
 * hooks for selection and execution.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.content.Context;
import android.view.View;

public abstract class AbstractAction {

    public abstract int getNameResource();

    public abstract int getSymbolResource();

    public abstract boolean isProtectedWithMasterMenuPassword();

    public abstract boolean isParentalRatingProtected();

    public abstract void selected(View view);

    public abstract void execute(View view);

    /**
     * An action is available unless a subclass overrides this check.
     */
    public boolean isAvailable(Context context) {
        return true;
    }

}
