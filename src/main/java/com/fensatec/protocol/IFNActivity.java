package com.fensatec.protocol;

import android.app.Activity;

/**
 * Supplies the activity FNActivityManager hands out.
 */
public interface IFNActivity {
    Activity getActivity();
}
