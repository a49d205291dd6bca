/*
 * Four void callbacks; only the third-party bind callback carries a boolean status.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OSDKHandlerCallback {

    void onOSDKLoginSuccess();

    void onChangePawSuccess();

    void onBindThirdAccount(boolean status);

    void onUpgrade();
}
