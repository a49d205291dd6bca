/*
 * A single callback that passes a channel name string together with a target View.
 */
package com.ixtano.tsdk.osdk.callback;

import android.view.View;

public interface OLoginCallBack {

    void onAbroadLogin(String channelName, View targetView);

}
