/*
 * A rounded WebView that loads a page and turns agreement-scheme links into HCWebCallBack calls
 * instead of navigating to them. The link host picks the action, and for pay links all query
 * parameters go into a map that is also bound onto a RoleModel. File chooser requests go out
 * through the callback, and the pending ValueCallback waits for onActivityResult. Call
 * addWebEventListener before the page can reach these paths, since mCallBack is used without a
 * null check.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.util.device.SODensityUtil;

import java.util.HashMap;

/**
 * 圆角WebView：页面的 kwsdk://<token>?... 链接转为 HCWebCallBack 回调。
 * google_pay 的参数（product_id 等，以及 serverid、roleid 等角色字段）原样交给支付。
 */
public class RoundWebView extends WebView {

    //与 ShareResManager 的 3000 不重复
    private static final int REQUEST_FILE_CHOOSER = 3001;
    private HCWebCallBack mCallBack;
    private ValueCallback<Uri[]> mFileCallback;
    private final Path mPath = new Path();
    private final float mRadius;

    public RoundWebView(Activity activity) {
        super(activity);
        mRadius = SODensityUtil.dip2px(activity, 10);
    }

    public void addWebEventListener(HCWebCallBack callBack) {
        mCallBack = callBack;
    }

    public void initDefaultUrl(String url) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Links on any other scheme return false so the WebView loads them itself.
                if (!HCConfigInfo.AGREEMENT_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                onScheme(uri);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 上一次未完成的选择先取消
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                // The host starts createIntent's chooser and must hand the result back through
                // onActivityResult with REQUEST_FILE_CHOOSER.
                mCallBack.onOpenFileChooser(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
        // Both clients are set first so the very first page load already goes through them.
        loadUrl(url);
    }

    /**
     * 选择文件的结果交给发起选择的网页（取消时为 null）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFileCallback == null) {
            return;
        }
        // Only the single Uri from getData is passed on; a cancelled or empty result yields null.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a later stray result is ignored and the page can open a new chooser.
        mFileCallback = null;
    }

    /**
     * 令牌全等比较（支付结果令牌都以 close_window 开头）
     */
    private void onScheme(Uri uri) {
        // The token is read from the host part of the link; unknown tokens are ignored.
        String token = uri.getHost();
        Log.d("HCSDK >>>>", "RoundWebView scheme: " + token);
        if (HCConfigInfo.AGREEMENT_CLOSE_WINDOW.equals(token)) {
            mCallBack.onClose();
        } else if (HCConfigInfo.AGREEMENT_SWITCH_ACCOUNT.equals(token)) {
            mCallBack.onLogout();
        } else if (HCConfigInfo.AGREEMENT_GOOGLE_PAY.equals(token)) {
            HashMap<String, String> params = new HashMap<>();
            // For a repeated name getQueryParameter returns the first value; for example
            // ?product_id=p1&serverid=3 gives {product_id=p1, serverid=3}.
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            // Round-trips the map through JSON so keys matching RoleModel fields fill them; the
            // raw map is passed along as well.
            RoleModel roleModel = JSON.parseObject(JSON.toJSONString(params), RoleModel.class);
            mCallBack.onGooglePay(roleModel, params);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 按当前滚动位置裁出圆角
        mPath.reset();
        // The rectangle spans scrollX to scrollX + width because drawing happens in scrolled
        // content coordinates, which keeps the corners on the visible area.
        mPath.addRoundRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(),
                mRadius, mRadius, Path.Direction.CW);
        // Save and restore keep the clip from leaking into whatever draws on the canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }
}
