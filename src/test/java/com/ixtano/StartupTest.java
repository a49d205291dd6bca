/*
 * Follows start-up from the first launch through to the anti-addiction exit. It covers the upgrade
 * offer, with the ad buttons refusing while no config is loaded, then the download and a second
 * start whose check fails until the backend returns. After that it checks the loaded config, a
 * single activation, an idle heartbeat with nobody logged in, and the rest notice that ends in
 * exit. Backend settings are changed before each activity build, because each start reads them
 * then.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.u.HCUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** Job 1 (start-up) and job 19 (the ad entry points, before and after the config). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static final String APK = "https://h5.gamesite.example/game-2.0.apk";

    @Test
    public void startUpFromUpgradeOfferToAntiAddictionExit() throws Exception {
        // These values are set when the application starts, before the backend is running, so they
        // are checked first.
        assertEquals("af-dev-key-10001", AppsFlyerLib.devKey);
        assertTrue(AppsFlyerLib.started);
        assertEquals("bugly-10001", CrashReport.appId);
        assertEquals("75", CrashReport.USER_DATA.get("sdk_code"));

        Backend.start();
        Backend.reset();
        JSONObject settings = Backend.settings();
        settings.getJSONObject("upgrade").fluentPut("title", "Version 2.0").put("downloadUrl", APK);
        // A one-second status interval and a one-minute limit let the rest check trigger quickly
        // once online time reaches 60 s.
        settings.getJSONObject("config").put("status_interval", 1);
        settings.getJSONObject("anti_addiction").put("limit_minutes", 1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.waitFor(() -> shows("Version 2.0"));
        assertFalse(HCUtils.getGoogleAdsId().isEmpty());
        // Each ad entry refuses with the same toast while the config is still null; the toast is
        // reset per button so each click is judged on its own.
        for (String ad : new String[]{"rewarded ad", "interstitial ad", "banner ad", "fb rewarded ad"}) {
            ShadowToast.reset();
            Game.click(screen(game), ad);
            assertEquals("config is null", Game.toast());
        }
        Game.click(Game.dialog(), "Download");
        assertEquals(APK, shadowOf(game).getNextStartedActivity().getDataString());
        // Even after Download, the config is still not loaded.
        assertNull(HCUtils.getConfigModel());

        // the player updates and starts again: the check fails while the backend is unreachable
        settings.put("upgrade", new JSONObject());
        Backend.stop();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.waitFor(() -> shows("Retry"));
        Backend.start();
        Game.click(Game.dialog(), "Retry");
        // game is reassigned above, so the lambda needs this effectively final copy.
        GameActivity started = game;
        Game.waitFor(() -> HCUtils.getConfigModel() != null && !HCUtils.getDevice_id(started).isEmpty());
        assertTrue(HCUtils.isActivate(game));
        ConfigModel config = HCUtils.getConfigModel();
        assertEquals("https://api.sdkhost.example/v1/user/heartbeat", config.getHeartbeat_url());
        assertEquals(1, config.getStatusInterval());
        assertEquals("https://api.sdkvendor.example/v1/web_order/query", config.getQuery2report_web_order().getQuery_url());
        assertTrue(HCUtils.isUseThirdSDK);
        // Two starts still record only one activation, and one activate event per vendor.
        assertEquals(1, Backend.activations().size());
        assertEquals(HCUtils.getDevice_id(game), Backend.activations().get(0).deviceId);
        assertEquals(1, AppsFlyerLib.EVENTS.stream().filter(e -> e.name.equals("af_activate")).count());
        assertEquals(1, FirebaseAnalytics.EVENTS.stream().filter(e -> e.name.equals("activate")).count());
        ShadowToast.reset();
        Game.click(screen(game), "rewarded ad");
        assertNull(Game.toast());

        // Less than 100 ms of CPU per second in those threads means they are mostly waiting.
        assertTrue(heartbeatCpuMillis() < 100); // nobody logged in: the heartbeat rests

        Game.guestLogin(game);
        // 60 s is the one-minute limit set above, so the rest notice follows.
        Backend.account(HCUtils.getOpenID()).onlineSeconds = 60;
        Game.waitFor(() -> shows("You have played for a long time today. Please take a rest."));
        assertFalse(Game.heard("exit"));
        Game.click(Game.dialog(), "Confirm");
        // exit is reported only once the notice is confirmed.
        assertTrue(Game.heard("exit"));
    }

    /** CPU time that the threads in BSDK's loops (the heartbeat among them) use in a second. */
    private static long heartbeatCpuMillis() throws InterruptedException {
        // Threads are chosen by whether any stack frame belongs to a BSDK inner class; threads
        // started after the snapshot are not counted.
        ThreadMXBean mx = ManagementFactory.getThreadMXBean();
        Map<Long, Long> before = new HashMap<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.ixtano.hc.i.BSDK$"))) before.put(t.getId(), mx.getThreadCpuTime(t.getId()));
        });
        Thread.sleep(1000);
        // The CPU deltas are in nanoseconds; dividing the sum by 1,000,000 gives ms, so 30,000,000
        // ns becomes 30 ms.
        return before.entrySet().stream().mapToLong(e -> mx.getThreadCpuTime(e.getKey()) - e.getValue()).sum() / 1000000;
    }

    private static View screen(GameActivity game) {
        return game.getWindow().getDecorView();
    }

    private static boolean shows(String text) {
        // Null-safe, so it can be polled before any dialog exists.
        Dialog d = Game.dialog();
        return d != null && d.isShowing() && Game.find(d.getWindow().getDecorView(), text) != null;
    }
}
