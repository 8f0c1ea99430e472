package com.fensatec.callback;

import org.json.JSONObject;

/**
 * Result of sending mission data; onFail gets no mission name, only a code and message.
 */
public interface IMissionCallback {

	/**
	 * 关卡数据发送成功
	 *
	 * @param missionName 关卡名称（发送数据时传入）
	 * @param jsonObj     关卡数据（通常是带key-value的JSONObject）
	 */
	void onSuccess(String missionName, JSONObject jsonObj);

	/**
	 * 关卡数据发送失败
	 *
	 * @param errorCode 错误码
	 * @param errorMsg  错误提示信息
	 */
	void onFail(int errorCode, String errorMsg);
}
