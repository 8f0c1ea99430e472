package com.fensatec.libweixinpay;

import android.view.View;

/**
 * Maps a fixed index to a handler: 0 register text, 1 register go, 2 login text, 3 login go, 4
 * confirm.
 */
public final class PasswordLoginClickListener implements View.OnClickListener {
    public final int index;
    public final FNPasswordLoginActivity activity;

    public PasswordLoginClickListener(FNPasswordLoginActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        FNPasswordLoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                FNPasswordLoginActivity.onRegisterTextClicked(loginActivity, view);
                return;
            case 1:
                FNPasswordLoginActivity.onRegisterGoClicked(loginActivity, view);
                return;
            case 2:
                FNPasswordLoginActivity.onLoginTextClicked(loginActivity, view);
                return;
            case 3:
                FNPasswordLoginActivity.onLoginGoClicked(loginActivity, view);
                return;
            case 4:
                FNPasswordLoginActivity.handleConfirmClick(loginActivity, view);
                return;
        }
        // Any other index, including 5 for the back image, is treated as cancel.
        FNPasswordLoginActivity.handleCancelClick(loginActivity, view);
    }
}
