package com.fensatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.libWeixin.WeixinProvider;
import com.fensatec.libcustomerhelp.CustomerHelpProvider;
import com.fensatec.libweixinpay.FNPayProvider;
import com.fensatec.util.device_id.FNDeviceIdManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

/** J1: the application's start-up adds the modules' plugins, reads the device ids, asks for the account. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startAddsModulePluginsAndAsksForAccount() {
        List<Class<?>> plugins = new ArrayList<>();
        for (IFNPlugin plugin : FNContext.getInstance().getPlugins()) {
            plugins.add(plugin.getClass());
        }
        assertTrue(plugins.contains(WeixinProvider.class));
        assertTrue(plugins.contains(FNPayProvider.class));
        assertTrue(plugins.contains(CustomerHelpProvider.class));
        // On a first run the OAID comes from the device's id service; only then is the account asked.
        String oaid = FNDeviceIdManager.getInstance().getDeviceId(FNDeviceIdManager.OAID);
        assertFalse(TextUtils.isEmpty(oaid));
        await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/app/account")), 15000);
        for (GameServer.Request request : server.requests()) {
            if (request.path.endsWith("/app/account")) {
                assertEquals(oaid, request.get("oaid"));
            }
        }
    }
}
