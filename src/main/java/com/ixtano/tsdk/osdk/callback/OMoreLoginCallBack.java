/*
 * A single callback method that receives the View for a guest login.
 */
package com.ixtano.tsdk.osdk.callback;

import android.view.View;

public interface OMoreLoginCallBack {

    void onGuestLogin(View view);
}
