package com.fensatec.bridge.cocos;

/**
 * Implemented by the game activity. CocosBridge calls it with true when the script sends init or
 * login.
 */
public interface ILayoutVisibility {

    /**
     * 设置游戏画面是否可见
     *
     * @param isVisible 是否可见
     */
    void setLayoutVisibility(boolean isVisible);
}
