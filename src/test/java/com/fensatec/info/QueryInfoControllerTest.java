/*
 * Sends queryInfo types 0, 6, 7 and 9 from the page and checks each reply by its type. Type 0
 * answers an empty friends list after a /friends request, and type 6 answers JSON data after an
 * /app/share/cnf request. Type 7 answers an unsupported-operation message, and type 9 gets no
 * reply.
 */
package com.fensatec.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** J10: queryInfo 0, 6 and 7 are answered by the SDK's query controller. */
public class QueryInfoControllerTest extends AppTestBase {

    @Test
    public void friendsShareAndInviteQueriesAnswer() throws Exception {
        launch();
        page("queryInfo", "{\"type\":0}");
        JSONObject friends = reply("queryInfoCallBack");
        assertEquals(0, friends.optInt("type", -1));
        assertEquals(0, friends.optInt("ret", -1));
        assertEquals("[]", friends.optString("data"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/friends")));

        page("queryInfo", "{\"type\":6}");
        JSONObject share = reply("queryInfoCallBack");
        assertEquals(6, share.optInt("type", -1));
        assertEquals(0, share.optInt("ret", -1));
        // Throws a JSONException, failing the test, if the share data is not a JSON object;
        // parsing is the whole check.
        new JSONObject(share.optString("data"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/app/share/cnf")));

        page("queryInfo", "{\"type\":7}");
        JSONObject invite = reply("queryInfoCallBack");
        assertEquals(7, invite.optInt("type", -1));
        assertEquals("[400]Unsupported operation type: QUERY_INVITE_INFO", invite.optString("msg"));

        // A type outside 0-8 gets no answer.
        page("queryInfo", "{\"type\":9}");
        // This holds only if reply removes the replies it returns, so the three earlier queryInfo
        // answers are already gone.
        assertTrue(replies.stream().noneMatch(r -> r.type.equals("queryInfoCallBack")));
    }
}
