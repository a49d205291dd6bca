/*
 * Routes message codes to OSDKHandlerCallback on the main thread; codes 50 and 51 share one method
 * with a success flag.
 */
package com.ixtano.tsdk.osdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtano.tsdk.osdk.callback.OSDKHandlerCallback;

/**
 * OSDK消息处理：39 升级检查，40 登录成功，50 / 51 绑定第三方成功 / 失败，60 修改密码成功
 */
public class OSDKHandler extends Handler {
    private final OSDKHandlerCallback mCallback;

    public OSDKHandler(OSDKHandlerCallback callback) {
        // Bound to the main looper, so callbacks run on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than the five handled are ignored.
        switch (msg.what) {
            case 39:
                mCallback.onUpgrade();
                break;
            case 40:
                mCallback.onOSDKLoginSuccess();
                break;
            case 50:
                mCallback.onBindThirdAccount(true);
                break;
            case 51:
                mCallback.onBindThirdAccount(false);
                break;
            case 60:
                mCallback.onChangePawSuccess();
                break;
        }
    }
}
