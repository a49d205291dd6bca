/*
 * Checks web-order reporting after login. Orders made and confirmed through the backend's h5pay
 * and web pay endpoints must be marked reported while a player is logged in, along with AppsFlyer
 * and Firebase purchase events. After logout they must stay unreported until the next login. A
 * copy of the operator settings with a query interval of 1 is written to a temp file and named by
 * backend.settings, which the backend's settings load reads.
 */
package com.ixtano;

import static com.ixtano.AfterLoginTest.guest;
import static com.ixtano.AfterLoginTest.names;
import static com.ixtano.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.Backend;

/** Job 17: after login the SDK polls for orders paid on the web, reports them and their purchase events; logout stops it. */
@RunWith(RobolectricTestRunner.class)
public class WebOrderTest {
    @Test
    public void webOrdersPolledAndReported() throws Exception {
        JSONObject settings = JSON.parseObject(Files.readString(Paths.get("stubs/backend/operator.json")));
        settings.getJSONObject("config").getJSONObject("query2report_web_order").put("query_interval", 1);
        Path file = Files.createTempFile("operator", ".json");
        Files.writeString(file, settings.toJSONString());
        System.setProperty("backend.settings", file.toString());
        GameActivity game = start();
        guestLogin(game);
        String token = HCUtils.getAccesstoken();
        String first = payOnWeb(token);
        waitFor(() -> Backend.order(first).reported);
        String second = payOnWeb(token);
        waitFor(() -> Backend.order(second).reported);
        // The first paid order adds a first-purchase event between two plain purchase events.
        assertEquals("[af_purchase, af_first_purchase, af_purchase]", names(AppsFlyerLib.EVENTS, "af_.*purchase"));
        assertEquals("[purchase, first_purchase, purchase]", names(FirebaseAnalytics.EVENTS, ".*purchase"));
        AppsFlyerLib.LoggedEvent paid = AppsFlyerLib.EVENTS.get(AppsFlyerLib.EVENTS.size() - 1);
        assertEquals(second, paid.values.get("af_order_id"));
        assertEquals("gem_60", paid.values.get("af_content_id"));
        // The last AppsFlyer event belongs to the second order: its id, gem_60, and revenue 0.99
        // within 1e-9.
        assertEquals(0.99, (Double) paid.values.get("af_revenue"), 1e-9);

        click(game.getWindow().getDecorView(), "logout");
        String third = payOnWeb(token);
        // About 2.5 s of main-looper idling (50 rounds of 50 ms) gives any polling a chance to
        // run. The third order must still be unreported.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Backend.order(third).reported);
        guest(game);
        waitFor(() -> Backend.order(third).reported);
    }

    /** The player buys gem_60 on the operator's web shop and pays there. */
    private static String payOnWeb(String token) throws Exception {
        // make_order returns data.out_trade_no, and confirm then marks that order paid, as the web
        // pay page would.
        String no = JSON.parseObject(get("/v1/h5pay/make_order?product_id=gem_60&amount=0.99&accesstoken=" + token))
                .getJSONObject("data").getString("out_trade_no");
        get("/web/pay/confirm?out_trade_no=" + no);
        return no;
    }

    private static String get(String path) throws Exception {
        return new String(new URL("https://api.sdkvendor.example" + path).openStream().readAllBytes());
    }
}
