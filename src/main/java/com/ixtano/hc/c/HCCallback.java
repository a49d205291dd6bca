package com.ixtano.hc.c;

import java.util.HashMap;

/**
 * 游戏实现的回调, 通过 HC.init 传入
 */
public interface HCCallback {
    void loginSuccess(HashMap<String, Object> params);

    void loginFailure(String errorMsg);

    void paySuccess();

    void payFailure(String errorMsg);

    void payCancel();

    void switchAccount();

    void exit();

    void queryH5Success(String url);

    void queryH5Failure();
}
