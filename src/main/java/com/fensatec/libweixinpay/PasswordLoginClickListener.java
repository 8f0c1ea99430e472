/*
 * Maps a fixed index to one of FNPasswordLoginActivity's static click bridges, so one listener
 * class serves every button on that screen.
 */
package com.fensatec.libweixinpay;

import android.view.View;

public final class PasswordLoginClickListener implements View.OnClickListener {
    public final int index;
    public final FNPasswordLoginActivity activity;

    public PasswordLoginClickListener(FNPasswordLoginActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 3 switch the mode and 4 confirms. Any other index, including 5 for the back
        // icon, falls through to cancel.
        switch (index) {
            case 0:
                FNPasswordLoginActivity.onRegisterTextClicked(activity, view);
                return;
            case 1:
                FNPasswordLoginActivity.onRegisterGoClicked(activity, view);
                return;
            case 2:
                FNPasswordLoginActivity.onLoginTextClicked(activity, view);
                return;
            case 3:
                FNPasswordLoginActivity.onLoginGoClicked(activity, view);
                return;
            case 4:
                FNPasswordLoginActivity.handleConfirmClick(activity, view);
                return;
        }
        FNPasswordLoginActivity.handleCancelClick(activity, view);
    }
}
