package com.ixtano.hc.c;

import android.content.DialogInterface;

public interface HCDialogCallback {
    void onConfirm(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
