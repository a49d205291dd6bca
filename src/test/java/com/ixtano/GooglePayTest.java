/*
 * Tests Google Play payments through the game's pay button and the SDK's pay call. It covers a
 * missing product ID, a cancelled sheet, a paid order whose purchase is handled across a pause and
 * resume, and a purchase left unconsumed and sent again on the next resume. Backend orders are
 * read from a private static list by reflection, and the billing library's owned list is polled
 * the same way. The analytics events are read back so the test can check the first-purchase
 * events. Both tests share one started game and the gem_60 product.
 */
package com.ixtano;

import static com.ixtano.Game.heard;
import static com.ixtano.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * Made on the first call of game() and reused by later calls, so gem_60 is registered only
     * once.
     */
    private static GameActivity game;

    private static GameActivity game() throws Exception {
        if (game == null) {
            game = Game.start();
            BillingClient.addProduct("gem_60", "60 gems", "A pile of gems", "$0.99", 990000, "USD");
        }
        return game;
    }

    @SuppressWarnings("unchecked")
    private static List<Backend.Order> orders() throws Exception {
        Field f = Backend.class.getDeclaredField("orders");
        f.setAccessible(true);
        return (List<Backend.Order>) f.get(null);
    }

    /** "name order revenue" of each AppsFlyer purchase event, and "name order value" of each Firebase one. */
    private static List<String> purchases() {
        List<String> all = new ArrayList<>();
        for (AppsFlyerLib.LoggedEvent e : new ArrayList<>(AppsFlyerLib.EVENTS)) {
            if (e.name.contains("purchase")) all.add(e.name + " " + e.values.get("af_order_id") + " " + e.values.get("af_revenue"));
        }
        for (FirebaseAnalytics.LoggedEvent e : new ArrayList<>(FirebaseAnalytics.EVENTS)) {
            if (e.name.contains("purchase")) all.add(e.name + " " + e.params.get("transaction_id") + " " + e.params.get("value"));
        }
        return all;
    }

    @Test
    public void googlePlay() throws Exception {
        GameActivity game = game();
        Game.guestLogin(game);
        HC.getInstance().pay(game, GameActivity.role(), new HashMap<>());
        // An empty parameter map is refused with a payFailure before any order is made.
        assertTrue(heard("payFailure Payment failed: no product ID was passed in"));
        Game.click(game.getWindow().getDecorView(), "pay");
        waitFor(() -> heard("payCancel"));
        Backend.Order unpaid = orders().get(0);
        // Cancelling the Play sheet leaves the order made but unpaid.
        assertEquals(Backend.Order.MADE, unpaid.status);
        // the Play sheet pauses and resumes the game while the purchase is bought but not yet handled
        BillingClient.approveNextPurchase();
        // performClick without idling, so the loop below can run the main looper one task at a
        // time.
        Game.find(game.getWindow().getDecorView(), "pay").performClick();
        Field bought = BillingClient.class.getDeclaredField("sOwned");
        bought.setAccessible(true);
        // Runs one looper task at a time, or sleeps 50 ms when the looper is idle, until the
        // library's owned list holds the purchase, for at most 400 rounds. This stops at the
        // moment after buying and before the SDK handles the purchase.
        for (int i = 0; i < 400 && ((List<?>) bought.get(null)).isEmpty(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(50);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        waitFor(() -> heard("paySuccess"));
        String paid = orders().get(1).outTradeNo;
        assertEquals(Backend.Order.PAID, Backend.order(paid).status);
        // 990000 micros divided by 1,000,000 gives the 0.99 revenue; each library logs a purchase
        // and a first-purchase event for this order.
        assertEquals(Arrays.asList("af_purchase " + paid + " 0.99", "af_first_purchase " + paid + " 0.99",
                "purchase " + paid + " 0.99", "first_purchase " + paid + " 0.99"), purchases());

        // a purchase left unconsumed (the game died before it was handled) is sent again on the next resume
        BillingClient store = BillingClient.newBuilder(game).setListener((result, list) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        BillingClient.approveNextPurchase();
        store.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("{\"productId\":\"gem_60\"}"))
                .setObfuscatedAccountId(unpaid.outTradeNo).build());
        // The pause and resume lead the SDK to find the owned purchase and send it for that order.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        // Waits for the new events and for the list of orders still to report as paid to be empty.
        waitFor(() -> purchases().size() > 5 && HCUtils.getSendPaySuccessOrderNoList(game).isEmpty());
        assertEquals(Backend.Order.PAID, unpaid.status);
        // purchases() lists AppsFlyer events before Firebase ones, so with three AppsFlyer events
        // the new af_purchase is at index 2.
        assertEquals("af_purchase " + unpaid.outTradeNo + " 0.99", purchases().get(2));
        assertEquals(6, purchases().size()); // not a first trade
        // The resent purchase pays its order but does not call paySuccess a second time.
        assertEquals(1, GameActivity.EVENTS.stream().filter(e -> e.equals("paySuccess")).count());
        List<List<Purchase>> owned = new ArrayList<>();
        store.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> owned.add(list));
        waitFor(() -> !owned.isEmpty());
        // An empty owned list means both purchases were consumed.
        assertEquals(0, owned.get(0).size()); // both purchases consumed
    }

    @Test
    public void skuDetails() throws Exception {
        GameActivity game = game();
        Game.click(game.getWindow().getDecorView(), "query sku");
        waitFor(() -> heard("sku gem_60 $0.99"));
    }
}
