/*
 * Handles LINE login, used either to log in or to bind a guest account, and sharing to LINE.
 * initLineLogin must run first; it stores the activity and builds the API client. lineLogin opens
 * the LINE login screen, and the host forwards its result to onActivityResult.
 * checkLineAccessToken reuses the stored token, or opens the login dialog when there is none. Both
 * login paths end in thirdLogin, where mIsBind chooses between a bind request and a login request.
 * shareLine does not use any of this state.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.utils.OLoginCodeUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.HashMap;

/**
 * LINE 登录（绑定）与分享
 */
public class LineManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static LineManager instance = null;
    private Activity mActivity;
    /**
     * Used for the silent token check and for logout; null before initLineLogin and after
     * lineDestroy.
     */
    private LineApiClient mLineApiClient;
    //true: 绑定游客账号; false: 登录
    private boolean mIsBind;
    /**
     * Receives the result of a bind request; checkLineAccessToken clears it.
     */
    private ONetWorkCallBack mBindCallBack;

    public static LineManager getInstance() {
        if (instance == null) {
            synchronized (LineManager.class) {
                if (instance == null) {
                    instance = new LineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the activity and builds the API client with the configured channel id; both are
     * needed by every later call.
     */
    public void initLineLogin(Activity activity) {
        mActivity = activity;
        mLineApiClient = new LineApiClientBuilder(activity, HCUtils.getLineChannelId()).build();
    }

    public void lineLogin(boolean isBind, ONetWorkCallBack callBack) {
        // Mode and callback are kept until the LINE result arrives in onActivityResult.
        mIsBind = isBind;
        mBindCallBack = callBack;
        mActivity.startActivityForResult(LineLoginApi.getLoginIntent(mActivity, HCUtils.getLineChannelId()), OLoginCodeUtils.LINE_SIGN_IN);
    }

    /**
     * 用仍有效的 LINE token 登录，没有则打开登录框
     */
    public void checkLineAccessToken() {
        // The token and the profile must both succeed; otherwise the login dialog is shown
        // instead.
        LineApiResponse<LineAccessToken> token = mLineApiClient.getCurrentAccessToken();
        LineApiResponse<LineProfile> profile = mLineApiClient.getProfile();
        if (token.isSuccess() && profile.isSuccess()) {
            // A silent login is always a plain login, never a bind.
            mIsBind = false;
            mBindCallBack = null;
            thirdLogin(profile.getResponseData().getUserId(), token.getResponseData().getTokenString());
        } else {
            OSDK.getInstance().showOLoginDialog(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode != OLoginCodeUtils.LINE_SIGN_IN) return;
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            Log.d("HCSDK >>>>", "line account: " + result.getLineProfile().getDisplayName());
            // The LINE user id is used as the openid and the access token string as the token.
            thirdLogin(result.getLineProfile().getUserId(), result.getLineCredential().getAccessToken().getTokenString());
            return;
        }
        // CANCEL gets the cancel text and code; every other non-success code gets the login-failed
        // text and code.
        boolean isCancel = result.getResponseCode() == LineApiResponseCode.CANCEL;
        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, isCancel ? "o_login_cancel" : "o_login_failed")
                + " (" + (isCancel ? OLoginCodeUtils.LOGIN_CANCEL_LINE : OLoginCodeUtils.LOGIN_ERROR_LINE) + ")");
        // Only bind mode reports the failure to a caller; in login mode the toast is the only
        // feedback.
        if (mIsBind && mBindCallBack != null) {
            mBindCallBack.onFailure();
        }
    }

    /**
     * Sends the LINE user id as third_openid and the access token as third_token under third_type
     * "line".
     */
    private void thirdLogin(String userId, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("third_type", "line");
        map.put("third_openid", userId);
        map.put("third_token", token);
        if (mIsBind) {
            OSDKNetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, map, mBindCallBack);
        } else {
            HCUtils.showProgress(mActivity, false, 0);
            OSDK.getInstance().sendLoginUID(mActivity, map, HCConfigInfo.TYPE_OSDK);
        }
    }

    public void lineLogOut() {
        if (mLineApiClient != null) {
            // Logs out only on the LINE side; this does nothing if initLineLogin was never called.
            mLineApiClient.logout();
        }
    }

    public void lineDestroy() {
        mLineApiClient = null;
    }

    /**
     * 有图片时把图片（带文字）发给 LINE，否则用 LINE 的分享链接发文字和链接
     */
    public void shareLine(Activity activity, String text, String link, String imageUri) {
        String message = TextUtils.isEmpty(link) ? text : (TextUtils.isEmpty(text) ? link : text + "\n" + link);
        Intent intent;
        // An image is sent straight to the LINE app package, with read permission granted for the
        // image uri.
        if (!TextUtils.isEmpty(imageUri)) {
            intent = new Intent(Intent.ACTION_SEND).setPackage("jp.naver.line.android").setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri)).putExtra(Intent.EXTRA_TEXT, message)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Without an image, the joined message is URL-encoded into LINE's share link and
            // opened with a view intent.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://line.me/R/share?text=" + Uri.encode(message)));
        }
        activity.startActivity(intent);
    }
}
