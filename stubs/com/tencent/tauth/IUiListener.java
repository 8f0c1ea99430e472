// Stand-in for the QQ SDK's sign-in listener (com.tencent.tauth.IUiListener), which is not served:
// only the members the project calls or implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
