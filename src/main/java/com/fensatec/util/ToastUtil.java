/*
 * Shows short toasts from any thread by posting the work to the UI-thread handler.
 */
package com.fensatec.util;

import android.view.Gravity;
import android.widget.Toast;

import com.fensatec.FNApplication;
import com.fensatec.FNContext;

public class ToastUtil {

	/**
	 * @param msg 提示文字
	 * @param gravity Toast在屏幕上的显示位置
	 * */
	public static void toast(final String msg, final int gravity) {
		FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				// The application context is used, so no Activity is needed or retained.
				Toast toast = Toast.makeText(FNApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(gravity, 0, 0);
				toast.show();
			}
		});
	}
	
	/**
	 * Toast显示在屏幕正下方
	 * @param msg 提示文字
	 */
	public static void toast(String msg) {
		// Gravity.BOTTOM with zero offsets places the toast at the bottom centre.
		toast(msg, Gravity.BOTTOM);
	}
}
