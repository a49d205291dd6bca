package com.ixtano.hc.a;

import android.app.Application;
import android.content.Context;

/**
 * SDK的Application基类：保存应用Context，供SPUtil、SOToastUtil等不带Context的工具使用。
 */
public class HCApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
