/*
 * Declares three no-argument void callback hooks and imposes no call order.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OBindCallBack {

    void onChoose();

    void onBind();

    void onJump();
}
