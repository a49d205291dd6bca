package com.ixtano.tsdk.osdk.callback;

/**
 * This is a single-method interface, so a lambda can implement it.
 */
public interface OTitleBackCallback {

    void onCancel();
}
