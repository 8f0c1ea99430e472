/*
 * Adapts a Tencent IUiListener to an IFNCallback of JSONObject, forwarding complete, cancel and
 * error. A null callback makes every event a no-op.
 */
package com.fensatec.libWeixin;

import com.fensatec.callback.IFNCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQAPIListener implements IUiListener {
	private IFNCallback<JSONObject> mCallback;

	public  QQAPIListener(IFNCallback<JSONObject> callback) {
		super();
		mCallback=callback;
	}

	@Override
	public void onCancel() {
		if(mCallback!=null){
			mCallback.onCancel();
		}

	}

	@Override
	public void onComplete(Object response) {
		if(mCallback!=null){
			// The response is cast, so any result that is not a JSONObject throws
			// ClassCastException here.
			mCallback.onSuccess((JSONObject)response);
		}

	}

	@Override
	public void onError(UiError error) {
		if(mCallback!=null){
			mCallback.onError(error.errorCode,error.errorMessage);
		}

	}

	@Override
	public void onWarning(int code) {

	}

}
