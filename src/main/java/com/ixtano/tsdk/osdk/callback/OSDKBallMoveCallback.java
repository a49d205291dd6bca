/*
 * Three no-argument void hooks for showing tips, hiding tips and a shake.
 */
package com.ixtano.tsdk.osdk.callback;

public interface OSDKBallMoveCallback {

    void showTips();

    void hideTips();

    void onShake();
}
