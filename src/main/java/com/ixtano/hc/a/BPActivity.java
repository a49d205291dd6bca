package com.ixtano.hc.a;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 网页支付页：打开 url（带上下单参数和 out_trade_no），页面通过 kwsdk://<token>[?url=...] 链接回传结果。
 */
public class BPActivity extends Activity {

    private WebView mWebView;
    private HashMap<String, String> mParamsMap;
    private String mOutTradeNo;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParamsMap = (HashMap<String, String>) getIntent().getSerializableExtra("paramsMap");
        mOutTradeNo = getIntent().getStringExtra("out_trade_no");
        String url = getIntent().getStringExtra("url");
        HashMap<String, String> params = new HashMap<>(mParamsMap);
        params.put("out_trade_no", mOutTradeNo);
        String payUrl = url + (url.contains("?") ? "&" : "?") + new SORequestParams(url, params).getParamsStr();
        Log.d("HCSDK >>>>", "BPActivity url: " + url);

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!HCConfigInfo.AGREEMENT_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                onScheme(uri);
                return true;
            }
        });
        setContentView(mWebView);
        mWebView.loadUrl(payUrl);
    }

    /**
     * 页面协议：令牌须全等比较（支付结果令牌都以 close_window 开头）
     */
    private void onScheme(Uri uri) {
        String token = uri.getHost();
        Log.d("HCSDK >>>>", "BPActivity scheme: " + token);
        if (HCConfigInfo.AGREEMENT_CLOSE_WINDOW.equals(token)) {
            finish();
        } else if (HCConfigInfo.AGREEMENT_PAY_SUCCESS.equals(token) || HCConfigInfo.AGREEMENT_PAY_CONFIRM.equals(token)) {
            // 页面已确认支付：查单确认后回调游戏（HC 模式下单时 BSDK 不记此订单号，走支付通知时游戏收不到回调）
            HCNetWorkUtils.getInstance().queryPayOrder(mOutTradeNo, true);
            finish();
        } else if (HCConfigInfo.AGREEMENT_PAY_FAILED.equals(token)) {
            HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(this, "hc_pay_failure"));
            finish();
        } else if (HCConfigInfo.AGREEMENT_PAY_CANCEL.equals(token)) {
            HCUtils.getHCCallback().payCancel();
            finish();
        } else if (HCConfigInfo.AGREEMENT_JUMP_URL.equals(token)) {
            HCUtils.openUrl(this, uri.getQueryParameter("url"));
        } else if (HCConfigInfo.AGREEMENT_SWITCH_ACCOUNT.equals(token)) {
            finish();
            HC.getInstance().logout();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
