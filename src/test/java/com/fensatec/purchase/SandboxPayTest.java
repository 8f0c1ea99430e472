/*
 * Pays ORDER in the sandbox, reached by putting FN_APP_ID into FNUtils's cached metadata so the
 * app id reads as not set, then asks for prices. Each sandbox pay shows a dialog that confirm
 * accepts, and the server's paid flag decides fail or success. Prices are then read through the
 * page's getPriceList command and through FNSdk.getPriceListByPid with no pay handler.
 */
package com.fensatec.purchase;

import static com.fensatec.purchase.PayChooserTest.ORDER;
import static com.fensatec.purchase.PayChooserTest.assertPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.util.FNUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J5 pay in the sandbox (app id not set): the server settles only a paid order. J19 prices. */
public class SandboxPayTest extends AppTestBase {

    @Test
    public void sandboxPayThenPriceList() throws Exception {
        launch();
        // Reflection reaches the non-public static cachedMetaData map; it is changed after
        // launch(), so the later pay commands read the new value.
        Field metaData = FNUtils.class.getDeclaredField("cachedMetaData");
        metaData.setAccessible(true);
        ((Map<String, String>) metaData.get(null)).put("FN_APP_ID", "YOUR_FN_APP_ID");

        page("pay", ORDER);
        confirm();
        assertPaid(reply("payCallBack"), "fail");

        // With setPaid the server settles the order, and the same steps now answer success with
        // ret 1.
        server.setPaid(true);
        page("pay", ORDER);
        confirm();
        assertPaid(reply("payCallBack"), "success");

        // Item id 600 maps to product p6, priced 600 in USD.
        page("getPriceList", "{\"itemIds\":[\"600\"]}");
        JSONObject prices = reply("getPriceListCallBack");
        assertEquals(0, prices.getInt("ret"));
        JSONObject item = prices.getJSONArray("priceList").getJSONObject(0);
        assertEquals("p6", item.getString("productId"));
        assertEquals("600", item.getString("price"));
        assertEquals("USD", item.getString("currency"));

        // An empty item list is refused.
        page("getPriceList", "{\"itemIds\":[]}");
        prices = reply("getPriceListCallBack");
        assertEquals(-1, prices.getInt("ret"));
        // A refused list still comes back with an empty priceList array rather than none.
        assertEquals(0, prices.getJSONArray("priceList").length());

        // Prices by item id on a build without the store's billing (no pay handler): the ids map,
        // the prices come back empty.
        FNSdk.setPayHandler(null);
        // A one-element array holds either the product list or code:msg from whichever callback
        // runs, so the wait ends on any answer and the cast below fails if onError ran.
        Object[] byPid = new Object[1];
        FNSdk.getPriceListByPid(Collections.singletonList("600"), new IFNSysCallback<List<LocalProduct>>() {
            @Override
            public void onSuccess(List<LocalProduct> products) {
                byPid[0] = products;
            }

            @Override
            public void onError(int code, String msg) {
                byPid[0] = code + ":" + msg;
            }
        });
        await(() -> byPid[0] != null, 15000);
        LocalProduct product = ((List<LocalProduct>) byPid[0]).get(0);
        assertEquals("600", product.getItemId());
        assertEquals("USD", product.getCurrency());
        assertNull(product.getPrice());
    }

    /**
     * Waits for the sandbox dialog to be showing, presses its positive button, then idles so the
     * pay's reply is posted before reply reads it.
     */
    private static void confirm() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
