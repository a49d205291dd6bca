package com.ixtano.tsdk.osdk.callback;

/**
 * With two abstract methods, this interface cannot be implemented by a lambda.
 */
public interface OPlatformCallback {

    void onForgotPaw();

    void onCancel();
}
