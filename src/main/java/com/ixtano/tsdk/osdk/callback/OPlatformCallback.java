/*
 * Two no-argument void callbacks, one for a forgotten password and one for cancel.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OPlatformCallback {

    void onForgotPaw();

    void onCancel();
}
