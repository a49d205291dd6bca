package com.ixtano.tsdk.osdk.callback;

import android.view.View;

public interface OLoginCallBack {

    /**
     * The channel name and a View arrive together in one call.
     */
    void onAbroadLogin(String channelName, View targetView);

}
