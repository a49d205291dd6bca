/*
 * A lazily created singleton that wraps Facebook login and sharing. initFacebookLogin must run
 * first: it keeps the activity and registers the login callback. facebookLogin records whether the
 * result binds a guest or logs in, and the host forwards activity results through
 * onActivityResult. The registered callback then sends the token either to the bind request or to
 * the OSDK login. mIsBind and mBindCallBack are shared between starting a login and its
 * asynchronous result, so a newer call replaces the older settings.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.utils.OLoginCodeUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Facebook 登录（绑定）与分享
 */
public class FacebookManager {
    private static FacebookManager instance = null;
    private Activity mActivity;
    /**
     * Null before initFacebookLogin and after facebookDestroy; onActivityResult does nothing then.
     */
    private CallbackManager mCallbackManager;
    //true: 绑定游客账号; false: 登录
    private boolean mIsBind;
    /**
     * Receives the bind outcome; null when the token-check path starts the login.
     */
    private ONetWorkCallBack mBindCallBack;

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }
        return instance;
    }

    public void initFacebookLogin(Activity activity) {
        mActivity = activity;
        mCallbackManager = CallbackManager.Factory.create();
        // Registered on the shared LoginManager, so every login result reaches this callback until
        // facebookDestroy.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                thirdLogin(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                loginFailed(OLoginCodeUtils.LOGIN_CANCEL_FACEBOOK, "o_login_cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("HCSDK >>>>", "facebook login error: " + error.getMessage());
                loginFailed(OLoginCodeUtils.LOGIN_ERROR_FACEBOOK, "o_login_failed");
            }
        });
    }

    public void facebookLogin(boolean isBind, ONetWorkCallBack callBack) {
        mIsBind = isBind;
        mBindCallBack = callBack;
        // Uses the activity from initFacebookLogin, not one supplied by the caller.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Collections.singletonList("public_profile"));
    }

    /**
     * 用当前有效的 Facebook token 登录，没有则返回 false
     */
    public boolean checkFacebookAccessToken(boolean isBind) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        }
        mIsBind = isBind;
        // Clears any earlier bind callback, so the bind request receives null here.
        mBindCallBack = null;
        thirdLogin(accessToken);
        return true;
    }

    private void thirdLogin(AccessToken accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("third_type", "facebook");
        // The Facebook user id and token become the third_openid and third_token request fields.
        map.put("third_openid", accessToken.getUserId());
        map.put("third_token", accessToken.getToken());
        if (mIsBind) {
            OSDKNetWorkUtils.getInstance().doGuestBindThirdAccount(mActivity, map, mBindCallBack);
        } else {
            // A progress indicator is shown only for login; the bind request is sent without one.
            HCUtils.showProgress(mActivity, false, 0);
            OSDK.getInstance().sendLoginUID(mActivity, map, HCConfigInfo.TYPE_OSDK);
        }
    }

    private void loginFailed(int code, String msgName) {
        // The toast text is the localized message followed by the code in brackets, e.g. message
        // (code).
        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, msgName) + " (" + code + ")");
        // The bind callback hears of a failure only in bind mode; a login failure just shows the
        // toast.
        if (mIsBind && mBindCallBack != null) {
            mBindCallBack.onFailure();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void faceBookLogOut() {
        LoginManager.getInstance().logOut();
    }

    public void facebookDestroy() {
        if (mCallbackManager != null) {
            // After unregistering, later results go unhandled until initFacebookLogin runs again.
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
            mCallbackManager = null;
        }
    }

    /**
     * 有图片时分享图片，否则分享第一个链接；都带话题标签，链接带引文
     */
    public void shareFacebook(Activity activity, List<Bitmap> bitmapList, List<String> uriList, String title, String hashtag, String des, String quote) {
        // An empty hashtag becomes null, so no tag is attached.
        ShareHashtag shareHashtag = TextUtils.isEmpty(hashtag) ? null : new ShareHashtag.Builder().setHashtag(hashtag).build();
        ShareContent content;
        // Photos win over links: every bitmap becomes one photo and uriList is not read.
        if (bitmapList != null && !bitmapList.isEmpty()) {
            SharePhotoContent.Builder builder = new SharePhotoContent.Builder().setShareHashtag(shareHashtag);
            for (Bitmap bitmap : bitmapList) {
                builder.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
            content = builder.build();
        } else {
            // Only the first link is shared, so uriList must be non-empty when there are no
            // bitmaps.
            content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(uriList.get(0)))
                    .setQuote(quote).setShareHashtag(shareHashtag).build();
        }
        new ShareDialog(activity).show(content);
    }
}
