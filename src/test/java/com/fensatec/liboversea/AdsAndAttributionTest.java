/*
 * Asks the page bridge for the attribution id, which must be non-empty and equal the adjustId
 * stored in shared preferences. It then preloads and shows a reward video and checks the order and
 * content of the onAd replies.
 */
package com.fensatec.liboversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;
import com.fensatec.common.data.SharedPreUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** J6 reward video through the ad notifier, J9 the attribution id. */
public class AdsAndAttributionTest extends AppTestBase {

    @Test
    public void rewardVideoPlaysInOrderAndAdjustIdArrives() {
        launch();
        // The attribution id is not there yet: the answer waits for it.
        page("getAdjustId", "{}");
        String id = reply("getAdjustIdCallBack").optString("id");
        assertFalse(id.isEmpty());
        assertEquals(id, SharedPreUtil.getString(launcher, "adjustId", ""));

        page("preloadRewardVideo", "{}");
        // Preload answers twice under the same type, first not ready and then ready, in that
        // order.
        assertEquals("Ad is not Ready", reply("onAdLoaded").optString("msg"));
        assertEquals("AdReady", reply("onAdLoaded").optString("msg"));

        // Cleared so the wait below sees only the ad replies caused by the show.
        replies.clear();
        page("showRewardVideo", "{}");
        List<Reply> ad = new ArrayList<>();
        // The list is rebuilt on each poll so replies from an earlier poll are not counted twice;
        // the wait ends at four or more.
        await(() -> {
            ad.clear();
            replies.stream().filter(r -> r.type.startsWith("onAd")).forEach(ad::add);
            return ad.size() >= 4;
        }, 15000);
        assertEquals(List.of("onAdPlayStart", "onAdReward", "onAdPlayEnd", "onAdClose"),
                ad.stream().map(r -> r.type).collect(Collectors.toList()));
        // The reward is the second reply, an amount of 1.0 in coin; the fourth, the close, must
        // carry isEnd true.
        assertEquals(1.0, ad.get(1).data.optDouble("amount"), 0);
        assertEquals("coin", ad.get(1).data.optString("currency"));
        assertTrue(ad.get(3).data.optBoolean("isEnd"));
    }
}
