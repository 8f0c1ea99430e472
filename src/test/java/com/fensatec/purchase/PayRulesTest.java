package com.fensatec.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.notifier.FnPaymentNotifier;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rules pay rests on: a price is required, one store order at a time, only registered pay types. */
public class PayRulesTest extends AppTestBase {

    @Test
    public void payRules() {
        launch();
        // Without a price the command fails before any order is made.
        assertThrows(NullPointerException.class, () -> page("pay", "{\"pid\":\"p6\",\"title\":\"Gems\"}"));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("/pay/")));

        FNOrderInfo info = new FNOrderInfo("p6", "", "", 600, "x1", "Gems", "60 gems", "", "");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        List<String> third = new ArrayList<>();
        // The second order comes while the store's sheet for the first is open: refused at once.
        FNSdk.Pay(info, notifier(first));
        FNSdk.Pay(info, notifier(second));
        idle();
        assertEquals("-100:Payment in progress", second.get(0));
        int answers = first.size() + second.size();
        // An unknown pay type is refused to its own caller.
        FNSdk.Pay(99, info, notifier(third));
        idle();
        assertEquals("[-100:not_supported]", third.toString());
        assertEquals(answers, first.size() + second.size());
    }

    private static FnPaymentNotifier notifier(List<String> results) {
        return new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult orderResult) {
                results.add("success");
            }

            @Override
            public void onFailed(FNOrderResult orderResult, String msg) {
                results.add(msg);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
    }
}
