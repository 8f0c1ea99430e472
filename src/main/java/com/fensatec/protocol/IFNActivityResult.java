package com.fensatec.protocol;

import android.content.Intent;

/**
 * Receives the activity results FNActivityResultManager forwards.
 */
public interface IFNActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
