/*
 * Holds a single no-argument cancel callback and nothing else.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OTitleBackCallback {

    void onCancel();
}
