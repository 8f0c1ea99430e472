/*
 * Sets a record for goods "sword" with quantity 3 through RecordHelp, then reads it back with a
 * get. It checks both results and that the last request the test server saw carried appid 10086.
 */
package com.fensatec.game.record;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;

import org.junit.Test;

/** J33: a game record set on the server is returned by a later get. */
public class RecordTest extends AppTestBase {

    @Test
    public void setRecordThenGetRecordReturnsIt() {
        // A one-slot array lets the anonymous callback hand its result out. The asserts read it
        // right after each call, so they rely on the callback having run before setRecord and
        // getRecord return.
        RecordResult[] result = new RecordResult[1];
        RecordCallback callback = new RecordCallback() {
            @Override
            public void onSuccess(RecordResult r) {
                result[0] = r;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
        SetRecordInfo set = new SetRecordInfo();
        set.goodsId = "sword";
        set.goodsQuantity = 3;
        RecordHelp.setRecord(set, callback);
        assertEquals(3, result[0].goodsQuantity);

        // Cleared so the next asserts can pass only on the get's own result.
        result[0] = null;
        GetRecordInfo get = new GetRecordInfo();
        get.goodsId = "sword";
        RecordHelp.getRecord(get, callback);
        assertEquals("sword", result[0].goodsId);
        assertEquals(3, result[0].goodsQuantity);
        assertEquals("10086", server.requests().get(server.requests().size() - 1).get("appid"));
    }
}
