package com.fensatec.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fensatec.AppTestBase;
import com.fensatec.libWeixin.R;
import com.fensatec.libweixinpay.FNPayActivity;

import org.json.JSONObject;
import org.junit.Test;

/** J5 pay: the store before the role logs in, then the WeChat / Alipay chooser the server enables. */
public class PayChooserTest extends AppTestBase {
    private static final String ORDER = "{\"pid\":\"p6\",\"price\":600,\"title\":\"Gems\",\"desc\":\"60 gems\","
            + "\"params\":\"x1\",\"notifyUrl\":\"\"}";

    @Test
    public void payThroughStoreAndChooser() throws Exception {
        launch();
        page("pay", ORDER);
        assertPaid(reply("payCallBack"), "fail");

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"1\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"3\"}");
        await(() -> FNPFeature.getInstance().isEnabled(), 15000);

        page("pay", ORDER);
        FNPayActivity chooser = started(FNPayActivity.class);
        assertEquals("6", ((TextView) chooser.findViewById(R.id.zhifu_price)).getText().toString());
        chooser.findViewById(R.id.zhifu_weixin).performClick();
        // No WeChat app on this phone: the SDK answers cancelled once the server made the order.
        assertPaid(reply("payCallBack"), "cancel");
        assertTrue(chooser.isFinishing());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/pay/v2/app_order")
                && "600".equals(r.get("price")) && "p6".equals(r.get("pid"))));

        page("pay", ORDER);
        started(FNPayActivity.class).findViewById(R.id.zhifu_ali).performClick();
        assertPaid(reply("payCallBack"), "fail");

        page("pay", ORDER);
        started(FNPayActivity.class).findViewById(R.id.zhifu_close).performClick();
        assertPaid(reply("payCallBack"), "cancel");
    }

    static void assertPaid(JSONObject reply, String msg) throws Exception {
        assertEquals(msg, reply.getString("msg"));
        assertEquals("success".equals(msg) ? 1 : 0, reply.getInt("ret"));
        assertEquals("p6", reply.getString("pid"));
    }
}
