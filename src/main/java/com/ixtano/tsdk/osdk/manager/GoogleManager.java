/*
 * Handles Google sign-in, used either to log in or to bind a guest account, and Google Play in-app
 * purchases. initGoogleLogin must run first, because it stores the activity and the sign-in client
 * that every other path uses. A sign-in result comes back through onActivityResult into
 * thirdLogin, and mIsBind then chooses between a bind request and a login request. Billing goes
 * through startBilling, which builds one BillingClient on demand and connects it; its listener
 * passes finished purchases to handlePurchase. handlePurchase reports each purchase, then consumes
 * it. Purchases replayed by queryPurchase go the same way, and mHandledTokens stops a token from
 * being handled twice.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.config.OSDKConfig;
import com.ixtano.tsdk.osdk.utils.OLoginCodeUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Google 登录（绑定）与 Google Play 内购
 */
public class GoogleManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static GoogleManager instance = null;
    /**
     * Set by initGoogleLogin and used for sign-in intents, the billing client builder, resource
     * strings and toasts, so it must be set before any login or pay call.
     */
    private Activity mActivity;
    private GoogleSignInClient mSignInClient;
    private BillingClient mBillingClient;
    //true: 绑定游客账号; false: 登录
    private boolean mIsBind;
    /**
     * Receives the result of a bind request; it is null after a silent login from
     * checkGoogleAccessToken, which is why the failure path checks it.
     */
    private ONetWorkCallBack mBindCallBack;
    //已交给支付成功通知的购买（purchaseToken），补发查询不再重发
    private final Set<String> mHandledTokens = new HashSet<>();

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static GoogleManager getInstance() {
        if (instance == null) {
            synchronized (GoogleManager.class) {
                if (instance == null) {
                    instance = new GoogleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The ID token is requested with the configured client id so that thirdLogin can send it as
     * third_token.
     */
    public void initGoogleLogin(Activity activity) {
        mActivity = activity;
        // DEFAULT_SIGN_IN gives the basic profile and user id that thirdLogin reads as
        // third_openid.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(HCUtils.getGoogleClientId()).build();
        mSignInClient = GoogleSignIn.getClient(activity, options);
    }

    //#region 登录
    public void googleLogin(boolean isBind, ONetWorkCallBack callBack) {
        // Mode and callback are stored because the result arrives later in onActivityResult; a
        // second call before that result overwrites them.
        mIsBind = isBind;
        mBindCallBack = callBack;
        // The host activity must forward its onActivityResult here, otherwise the GOOGLE_SIGN_IN
        // result is lost.
        mActivity.startActivityForResult(mSignInClient.getSignInIntent(), OLoginCodeUtils.GOOGLE_SIGN_IN);
    }

    /**
     * 用仍在登录状态的 Google 账号登录，没有则返回 false
     */
    public boolean checkGoogleAccessToken(boolean isBind) {
        // Returns the account cached on the device without any UI; null means no earlier sign-in,
        // and the caller then has to use googleLogin.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account == null) {
            return false;
        }
        mIsBind = isBind;
        // Drops a callback left over from an earlier googleLogin so it is not reused; in bind mode
        // thirdLogin then passes null on to doGuestBindThirdAccount.
        mBindCallBack = null;
        thirdLogin(account);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode != OLoginCodeUtils.GOOGLE_SIGN_IN) return;
        // The task is already complete at this point, so isSuccessful and getResult can be read
        // straight away.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            thirdLogin(task.getResult());
            return;
        }
        // A task that was not successful carries an exception, and its message is logged.
        Log.d("HCSDK >>>>", "google sign in failed: " + task.getException().getMessage());
        // RESULT_CANCELED is treated as a user cancel and gets the cancel text and code; any other
        // failure gets the login-failed text and code.
        boolean isCancel = resultCode == Activity.RESULT_CANCELED;
        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, isCancel ? "o_login_cancel" : "o_login_failed")
                + " (" + (isCancel ? OLoginCodeUtils.LOGIN_CANCEL_GOOGLE : OLoginCodeUtils.LOGIN_ERROR_GOOGLE) + ")");
        // Only bind mode reports the failure to a caller; in login mode the toast is the only
        // feedback.
        if (mIsBind && mBindCallBack != null) {
            mBindCallBack.onFailure();
        }
    }

    /**
     * Sends the Google account id as third_openid and the ID token as third_token under third_type
     * "google".
     */
    private void thirdLogin(GoogleSignInAccount account) {
        Log.d("HCSDK >>>>", "google account: " + account.getEmail());
        HashMap<String, String> map = new HashMap<>();
        map.put("third_type", "google");
        map.put("third_openid", account.getId());
        map.put("third_token", account.getIdToken());
        // Bind mode hands the callback to the bind request; login mode shows a progress indicator
        // and sends the login request with the TYPE_OSDK type.
        if (mIsBind) {
            OSDKNetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, map, mBindCallBack);
        } else {
            HCUtils.showProgress(mActivity, false, 0);
            OSDK.getInstance().sendLoginUID(mActivity, map, HCConfigInfo.TYPE_OSDK);
        }
    }

    /**
     * Signs out only on the Google side; this does nothing if initGoogleLogin was never called.
     */
    public void googleLogOut() {
        if (mSignInClient != null) {
            mSignInClient.signOut();
        }
    }
    //#endregion

    //#region 支付
    private interface BillingReadyCallback {
        /**
         * Runs when the client can be used: at once if it is already ready, otherwise after
         * connection setup returns OK.
         */
        void onReady();

        /**
         * Receives the debug message of a connection setup that did not return OK.
         */
        void onFailed(String msg);
    }

    /**
     * The one listener attached to the BillingClient; it receives the outcome of every
     * launchBillingFlow and any purchase update Play sends.
     */
    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("HCSDK >>>>", "google onPurchasesUpdated: " + billingResult.getResponseCode());
            // OK with a list sends each purchase to handlePurchase; USER_CANCELED reports a
            // cancel; every other code, including OK with a null list, reports failure with that
            // code.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                OSDK.getInstance().payCancel();
            } else {
                payFailure(billingResult);
            }
        }
    };

    /**
     * 连接 Google Play 后执行
     */
    private void startBilling(final BillingReadyCallback callback) {
        // The client is built once and reused; googlePayDestroy sets it back to null, so the next
        // call builds a new one.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(mPurchasesUpdatedListener).build();
        }
        // A ready client skips reconnecting, so pay, query and SKU calls can run one after another
        // on one connection.
        if (mBillingClient.isReady()) {
            callback.onReady();
            return;
        }
        // The connection is opened asynchronously, and the callback runs later in
        // onBillingSetupFinished.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onReady();
                } else {
                    callback.onFailed(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next startBilling finds isReady false and
                // connects again.
                Log.d("HCSDK >>>>", "google billing disconnected");
            }
        });
    }

    /**
     * 查商品后发起购买，订单号随购买带给 Google（obfuscatedAccountId）
     */
    public void googlePay(final String productId, final String outTradeNo) {
        Log.d("HCSDK >>>>", "googlePay: " + productId + " " + outTradeNo);
        startBilling(new BillingReadyCallback() {
            @Override
            public void onReady() {
                // Looks up the single product as INAPP first, because launchBillingFlow needs its
                // SkuDetails.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                        .setType(BillingClient.SkuType.INAPP).build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            payFailure(billingResult);
                            return;
                        }
                        // An OK response with no details means the product was not found; it is
                        // reported with the ITEM_UNAVAILABLE code.
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_pay_failure")
                                    + " (" + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE + ")");
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0))
                                .setObfuscatedAccountId(outTradeNo).build();
                        // This result only says whether the purchase screen started; the purchase
                        // outcome comes later through mPurchasesUpdatedListener.
                        BillingResult result = mBillingClient.launchBillingFlow(mActivity, flowParams);
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            payFailure(result);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_pay_failure") + ": " + msg);
            }
        });
    }

    /**
     * Formats the failure text as the localized pay-failure string followed by the response code
     * in parentheses.
     */
    private void payFailure(BillingResult billingResult) {
        OSDK.getInstance().payFailure(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_pay_failure")
                + " (" + billingResult.getResponseCode() + ")");
    }

    /**
     * 购买完成：交给 SDK 的支付成功通知（后台校验），然后消耗
     * 本次与补发的订单都要查单（上报购买并移出待发列表）；只有本次订单回调游戏，由 BSDK 按订单号判断
     */
    private void handlePurchase(final Purchase purchase) {
        // Skips purchases that are not PURCHASED (for example pending), ones without account
        // identifiers, and tokens already handled; Set.add returns false for a duplicate token, so
        // a purchase seen by both the listener and queryPurchase is reported once per process.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.getAccountIdentifiers() == null
                || !mHandledTokens.add(purchase.getPurchaseToken())) {
            return;
        }
        // The order number set in googlePay, read back so the success report matches the order
        // that started the purchase.
        String outTradeNo = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        HashMap<String, String> map = new HashMap<>();
        map.put("out_trade_no", outTradeNo);
        // Only the first SKU is sent, which matches the single-product purchases that googlePay
        // starts.
        map.put("product_id", purchase.getSkus().get(0));
        map.put("purchase_token", purchase.getPurchaseToken());
        map.put("order_id", purchase.getOrderId());
        map.put(OSDKConfig.GOOGLE_ORDER_INFO, purchase.getOriginalJson());
        map.put("signature", purchase.getSignature());
        // The purchase is reported before it is consumed, so the report can still go out even if
        // consuming fails.
        OSDK.getInstance().sendPaySuccess(mActivity, map, outTradeNo, true);
        // The consume result is only logged; the token stays in mHandledTokens, so this process
        // does not report it again even if consuming failed.
        mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        Log.d("HCSDK >>>>", "google consume " + purchase.getOrderId() + ": " + billingResult.getResponseCode());
                    }
                });
    }

    /**
     * 补发未消耗的订单
     */
    public void queryPurchase() {
        // Returns without doing anything until initGoogleLogin has set the activity, because the
        // billing client builder needs it.
        if (mActivity == null) return;
        startBilling(new BillingReadyCallback() {
            @Override
            public void onReady() {
                // Asks for INAPP purchases the account still owns that have not been consumed;
                // each one goes through handlePurchase, which filters and dedups them.
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A non-OK query is dropped without any report.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                Log.d("HCSDK >>>>", "google queryPurchase failed: " + msg);
            }
        });
    }

    public void querySkuListDetails(List<String> skuList, HCOSkuDetailsCallBack callBack) {
        // The query params are built before connecting and captured for use in onReady.
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        startBilling(new BillingReadyCallback() {
            @Override
            public void onReady() {
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // A null list is swapped for an empty one, so the receiver always gets
                            // a list on OK.
                            OSDK.getInstance().querySkuDetailsResponse(skuDetailsList != null ? skuDetailsList : new ArrayList<SkuDetails>());
                        } else {
                            // Both a query error and a connection failure reach
                            // querySkuDetailsFailed, each with a debug message.
                            OSDK.getInstance().querySkuDetailsFailed(billingResult.getDebugMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                OSDK.getInstance().querySkuDetailsFailed(msg);
            }
        });
    }

    /**
     * Ends the connection and drops the client, so the next billing call builds and connects a new
     * one.
     */
    public void googlePayDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
    //#endregion
}
