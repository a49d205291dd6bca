package com.ixtano.hc.c;

/**
 * 随机账号请求结果
 */
public interface HCRandomAccountCallback {
    void onSuccess(String username, String password);

    void onFailed(String error);
}
