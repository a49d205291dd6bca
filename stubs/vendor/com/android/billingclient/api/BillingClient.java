/*
 * Stand-in for Google Play Billing Library's BillingClient (billing 4.x-7.x, with SkuDetails).
 * There is no Play Store here: it answers unpaid. Every purchase flow ends USER_CANCELED unless a
 * test has called approveNextPurchase() just before; the only products are those a test registers
 * with addProduct(...). A bought purchase stays owned (queryPurchasesAsync) until it is consumed.
 * Listeners are called later on the main thread, as the real library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final LinkedHashMap<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sApproveNext;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: registers (or replaces) a product of the store. */
    public static synchronized void addProduct(String productId, String title, String description, String price,
                                               long priceAmountMicros, String currencyCode) {
        try {
            sProducts.put(productId, new SkuDetails(new JSONObject().put("productId", productId).put("type", SkuType.INAPP)
                    .put("title", title).put("description", description).put("price", price)
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode).toString()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook: the next purchase flow (only that one) is paid instead of cancelled. */
    public static synchronized void approveNextPurchase() {
        sApproveNext = true;
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() { return new BillingClient(context, listener); }
    }

    /**
     * ready is set before any listener runs and no service is bound, so isReady() is true at once,
     * while the real library is ready only after the Play service connects.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public boolean isReady() { return ready; }

    public void endConnection() { ready = false; }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skusList) {
                if (sProducts.containsKey(sku)) found.add(sProducts.get(sku));
            }
        }
        final BillingResult result = result(BillingResponseCode.OK);
        handler.post(() -> responseListener.onSkuDetailsResponse(result, ready ? found : null));
    }

    /**
     * The activity is unused and no purchase screen appears: the outcome is settled at once by
     * approveNextPurchase, where the real library shows the Play purchase dialog.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // When not connected this gives OK and calls no listener, unlike the real library, which
        // returns SERVICE_DISCONNECTED.
        if (!ready) return result(BillingResponseCode.OK);
        final List<Purchase> bought = new ArrayList<>();
        final BillingResult result;
        synchronized (BillingClient.class) {
            if (params.skuDetails == null || !sProducts.containsKey(params.skuDetails.getSku())) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
            }
            if (sApproveNext) {
                sApproveNext = false;
                bought.add(newPurchase(params));
                sOwned.addAll(bought);
                result = new BillingResult(BillingResponseCode.OK, "");
            } else {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase");
            }
        }
        handler.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        boolean owned = false;
        synchronized (BillingClient.class) {
            for (Purchase p : new ArrayList<>(sOwned)) {
                if (ready && p.getPurchaseToken().equals(params.purchaseToken)) owned = sOwned.remove(p);
            }
        }
        final BillingResult result = owned || !ready ? result(BillingResponseCode.OK) : new BillingResult(BillingResponseCode.ERROR, "Purchase is not owned");
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * skuType is ignored, so every unconsumed purchase comes back whatever type is asked for; the
     * real library returns only purchases of the requested type.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final List<Purchase> owned;
        synchronized (BillingClient.class) {
            owned = new ArrayList<>(sOwned);
        }
        final BillingResult result = result(BillingResponseCode.OK);
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, ready ? owned : new ArrayList<>()));
    }

    private BillingResult result(int okCode) {
        return ready ? new BillingResult(okCode, "") : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    private Purchase newPurchase(BillingFlowParams params) {
        try {
            String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName()).put("productId", params.skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("quantity", 1)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId).toString();
            // 真实签名由 Google 私钥生成；此处以摘要代替
            String signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8")), Base64.NO_WRAP);
            return new Purchase(json, signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
