package com.ixtano.tsdk.osdk.callback;

import android.view.View;

public interface OMoreLoginCallBack {

    /**
     * This is a single-method interface, so a lambda can implement it.
     */
    void onGuestLogin(View view);
}
