/*
 * A pair of callbacks reporting success or failure; neither carries any result data.
 */
package com.ixtano.tsdk.osdk.callback;

public interface ONetWorkCallBack {

    void onSuccess();

    void onFailure();

}
