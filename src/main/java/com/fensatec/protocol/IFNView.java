package com.fensatec.protocol;

/**
 * A login view that FNLoginManager opens, handing it the notifier T for the result.
 */
public interface IFNView<T> {
    void ShowView(T callback);

    void HideView();

    void setLoginCallback(T callback);

    void startLoginFragment();

    void startBindFragment(boolean bindResult);

    void startSwitchFragment();
}
