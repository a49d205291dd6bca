/*
 * A two-method callback: confirmation receives the triggering View, and cancellation takes no
 * arguments.
 */
package com.ixtano.tsdk.osdk.callback;

import android.view.View;

public interface ODialogCallBack {

    void onConfirm(View v);

    void onCancel();
}
