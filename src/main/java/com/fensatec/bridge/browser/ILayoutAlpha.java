/*
 * Lets BrowserBridge set the game activity's web layout opacity, for example to 1 after init or
 * login.
 */
package com.fensatec.bridge.browser;

public interface ILayoutAlpha {

    void setWebLayoutAlpha(float alpha);

}
