/*
 * Two no-argument void callbacks reporting a successful account update or a cancellation.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OUpdateAccCallback {

    void onUpdateAccSuccess();

    void onCancel();
}
