/*
 * Runs one order through pay several times: once before a role is reported, where it fails, then
 * through the chooser screen with WeChat answering unpaid, Alipay, close, and the MWEB H5 cashier.
 * Each round reads the page's payCallBack reply and checks it with assertPaid, and the server's
 * recorded requests show what the order sent.
 */
package com.fensatec.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.fensatec.AppTestBase;
import com.fensatec.WeChatApp;
import com.fensatec.common.data.ResourceUtil;
import com.fensatec.libWeixin.R;
import com.fensatec.libWeixin.WXPayH5Activity;
import com.fensatec.herojourney.android.wxapi.WXPayEntryActivity;
import com.fensatec.libweixinpay.FNPayActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;

import gameserver.GameServer;


/**
 * J5 pay: the store before the role logs in, then the chooser the server enables: WeChat (the
 * WeChat app's answer at WXPayEntryActivity), Alipay (unpaid), close, and the WeChat H5 cashier
 * that an MWEB order opens.
 */
public class PayChooserTest extends AppTestBase {
    /**
     * The order in the page's JSON form; its price of 600 shows on the chooser as 6, and its pid
     * p6 is what assertPaid expects in every reply.
     */
    public static final String ORDER = "{\"pid\":\"p6\",\"price\":600,\"title\":\"Gems\",\"desc\":\"60 gems\","
            + "\"params\":\"x1\",\"notifyUrl\":\"\"}";

    @Test
    public void payThroughStoreAndChooser() throws Exception {
        launch();
        page("pay", ORDER);
        // Before reportOpenId the pay answers fail.
        assertPaid(reply("payCallBack"), "fail");

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"1\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"3\"}");
        // The chooser rounds need the feature enabled, which the test waits for after reporting
        // the role.
        await(() -> FNPFeature.getInstance().isEnabled(), 15000);

        WeChatApp.install();
        page("pay", ORDER);
        FNPayActivity chooser = started(FNPayActivity.class);
        assertEquals("6", ((TextView) chooser.findViewById(R.id.zhifu_price)).getText().toString());
        chooser.findViewById(R.id.zhifu_weixin).performClick();
        // ERR_COMM is an unpaid answer; it comes back through WXPayEntryActivity, after which the
        // reply is fail and the chooser is finishing.
        WeChatApp.answerPay(WeChatApp.request(), BaseResp.ErrCode.ERR_COMM);
        started(WXPayEntryActivity.class);
        assertPaid(reply("payCallBack"), "fail");
        assertTrue(chooser.isFinishing());
        // The order request carries the price as given, 600, not the 6 the chooser shows.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/pay/v2/app_order")
                && "600".equals(r.get("price")) && "p6".equals(r.get("pid"))));

        page("pay", ORDER);
        started(FNPayActivity.class).findViewById(R.id.zhifu_ali).performClick();
        assertPaid(reply("payCallBack"), "fail");

        page("pay", ORDER);
        started(FNPayActivity.class).findViewById(R.id.zhifu_close).performClick();
        assertPaid(reply("payCallBack"), "cancel");

        // The WeChat H5 cashier, where the server answers the order with MWEB: WeixinPay opens it on
        // the order's page with the Referer, the page loads, the status poll finds no transaction.
        server.setWxPayMethod("MWEB");
        page("pay", ORDER);
        started(FNPayActivity.class).findViewById(R.id.zhifu_weixin).performClick();
        WXPayH5Activity h5 = started(WXPayH5Activity.class);
        // The web view's id is looked up by its resource name through ResourceUtil.
        WebView webView = h5.findViewById(ResourceUtil.getIdByName(h5, "webview", "id"));
        loadPage(webView);
        assertPaid(reply("payCallBack"), "fail");
        assertTrue(h5.isFinishing());
        // The status poll's request gives the order id the expected cashier link is built from,
        // and its trade_type echoes MWEB.
        GameServer.Request status = server.requests().stream()
                .filter(r -> r.path.equals("/wxpay/site/qr_status")).findFirst().get();
        assertEquals("MWEB", status.get("trade_type"));
        assertEquals("http://127.0.0.1:" + SERVER_PORT + "/wxpay/mweb?order_id=" + status.get("order_id"),
                shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:" + SERVER_PORT, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /**
     * Checks a payCallBack reply: ret is 1 only when msg is success, else 0 for fail and cancel
     * alike, and pid must be p6, so it fits only replies to ORDER; SandboxPayTest reuses it.
     */
    static void assertPaid(JSONObject reply, String msg) throws Exception {
        assertEquals(msg, reply.getString("msg"));
        assertEquals("success".equals(msg) ? 1 : 0, reply.getInt("ret"));
        assertEquals("p6", reply.getString("pid"));
    }
}
