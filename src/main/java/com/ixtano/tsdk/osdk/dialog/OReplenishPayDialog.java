/*
 * Shows a non-cancelable dialog holding a RoundWebView that loads the repay page. Its URL comes
 * from OSDKUtils' repay model, with common params, app_id and accesstoken appended. Events from
 * the page are routed to the host activity, HC and OSDKUtils. The logout and close callbacks are
 * the only places in this class that dismiss it.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

public class OReplenishPayDialog extends Dialog {

    private Activity mActivity;
    private RoundWebView mBaseWebView;

    public OReplenishPayDialog(Activity activity) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView builds the whole view tree in code and starts the page load, so the request
        // begins when the dialog is first created.
        setContentView(initView());
        // Back presses and outside taps do not close the dialog, so the page has to end it through
        // onLogout or onClose.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        rootLayout.setFocusableInTouchMode(false);
        rootLayout.setFocusable(false);
        // The clickable root takes touches in the space around the centered box.
        rootLayout.setClickable(true);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams;
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        //竖屏
        if (screenHeight > screenWidth) {
            layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8),
                    (int) (screenWidth * 0.85));
        } else {
            layoutParams = new RelativeLayout.LayoutParams((int) (screenHeight * 0.8),
                    (int) (screenHeight * 0.85));
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBaseWebView = new RoundWebView(mActivity);
        mBaseWebView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The callbacks run when the page fires them: file choosing and Google pay go through the
        // host activity and HC, and logout dismisses before HC logs out.
        mBaseWebView.addWebEventListener(new HCWebCallBack() {

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // The result returns to mActivity's onActivityResult, not to this dialog.
                mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onGooglePay(RoleModel roleModel, HashMap<String, String> injectData) {
                HC.getInstance().pay(mActivity, roleModel, injectData);
            }

            @Override
            public void onLogout() {
                dismiss();
                HC.getInstance().logout();
            }

            @Override
            public void onClose() {
                // Closing dismisses, sets the repay model's is_open to 0, and then posts empty
                // message 40 to the OSDK handler, in that order.
                dismiss();
                OSDKUtils.getInstance().getRepayModel().setIs_open(0);
                OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
            }
        });
        // The repay model must already hold open_url here; its query gets common params plus
        // app_id and accesstoken.
        String open_url = OSDKUtils.getInstance().getRepayModel().getOpen_url();
        HashMap<String, String> params = HCUtils.getCommonParams(mActivity);
        params.put("app_id", HCUtils.getAppID());
        params.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams requestParams = new SORequestParams(open_url, params);
        // The separator depends on whether open_url already has a query. For example, "page?x=1"
        // becomes "page?x=1&..." and "page" becomes "page?...".
        String url = open_url + (open_url.contains("?") ? "&" : "?") + requestParams.getParamsStr();
        // The same full URL is given to initDefaultUrl and then loaded.
        mBaseWebView.initDefaultUrl(url);
        mBaseWebView.loadUrl(url);
        layout.addView(mBaseWebView, webViewParams);
        rootLayout.addView(layout, layoutParams);
        return rootLayout;
    }

    /**
     * Returns null until onCreate has run initView.
     */
    public WebView getWebView() {
        return mBaseWebView;
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // The window flags are set before super.show() so they are in place when the window is
            // added, and cleared once shown so the page's fields can take focus. Any exception is
            // only logged.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OReplenishPayDialog" + e.getMessage());
        }
    }
}
