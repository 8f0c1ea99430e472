/*
 * Shows a payment screen with the current order's amount, buttons that pay through one of two
 * channels, and a close control. The order comes from the FNOrderResult singleton. onCreate
 * formats its Amount for display, and the pay handlers pass its info to FNPurchaseManager together
 * with mCallback. Each payment outcome is forwarded to FNPayView and closes the screen. Closing by
 * the close icon, onClose or back calls FNOrderMgr.Cancel().
 */
package com.fensatec.libweixinpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.libWeixin.R;
import com.fensatec.purchase.FNOrderMgr;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;

public class FNPayActivity extends Activity {

    private static final String TAG = "FNPayActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FNLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        ScreenAdapter.setFullScreen(this);
        setContentView(R.layout.fn_pay);

        ImageView zhifuClose = this.findViewById(R.id.zhifu_close);
        zhifuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FNLog.d(TAG, "close clicked");
                finish();
                payCanceled();
            }
        });

        TextView price = this.findViewById(R.id.zhifu_price);
        try {
            // Amount is split into whole part, tenths and hundredths by its last two digits. For
            // example, 12345 gives "123.45", 1230 gives "12.3", 1200 gives "12", 50 gives "0.5"
            // and 5 gives "0.05".
            String str = "" + FNOrderResult.getInstance().info.Amount;
            FNLog.d(TAG, str + "," + str.length());
            int len = str.length();
            String num = "0";
            // 单个数字时表示分，角为0
            String jiao = "0";
            String fen = str;
            if (str.length() > 2) {
                num = str.substring(0, len - 2);
            }
            if (str.length() != 1) {
                jiao = str.substring(len - 2, len - 1);
                fen = str.substring(len - 1, len);
            }
            if ("0".equals(fen)) {
                if (!"0".equals(jiao)) {
                    num = num + "." + jiao;
                }
            } else {
                num = num + "." + jiao + fen;
            }
            price.setText(num);
            FNLog.d(TAG, "price:" + num);

        } catch (Exception e) {
            // Any failure, such as missing order info, is printed, and the price view keeps its
            // layout text.
            e.printStackTrace();
        }
    }

    /**
     * Shared by both pay handlers. Each outcome is forwarded to FNPayView before the screen is
     * closed.
     */
    private final IFNCallback<FNOrderResult> mCallback = new IFNCallback<FNOrderResult>() {
        @Override
        public void onSuccess(FNOrderResult obj) {
            FNLog.d(TAG, "pay success");
            FNPayView.getInstance().onSuccess(obj);
            finish();
        }

        @Override
        public void onCancel() {
            FNLog.d(TAG, "pay onCancel");
            FNPayView.getInstance().onCancel();
            finish();
        }

        @Override
        public void onError(int errcode, String errmsg) {
            FNLog.d(TAG, "pay onError");
            FNPayView.getInstance().onError(errcode, errmsg);
            finish();
        }
    };

    /**
     * Pays through channel 6 with the current order. mCallback hands the result to FNPayView and
     * closes the screen.
     */
    public void onWeixinPay(View v) {
        FNLog.d(TAG, "weixin close clicked");
        FNPurchaseManager.getInstance().Pay(6, FNOrderResult.getInstance().info, mCallback);
    }

    /**
     * Same as onWeixinPay but with channel 9.
     */
    public void onAliPay(View v) {
        FNLog.d(TAG, "ali close clicked");
        FNPurchaseManager.getInstance().Pay(9, FNOrderResult.getInstance().info, mCallback);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity, so the order is cancelled while the
        // screen is closing.
        super.onBackPressed();
        FNLog.d(TAG, "onBackPressed");
        payCanceled();
    }

    private void payCanceled() {
        FNOrderMgr.Cancel();
    }


    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the exit transition on every finish path, including
        // close().
        overridePendingTransition(0, 0);
    }

    public void close() {
        finish();
    }

    /**
     * Public with a single View parameter, the signature android:onClick requires.
     */
    public void onClose(View v) {
        close();
        FNOrderMgr.Cancel();
    }

}
