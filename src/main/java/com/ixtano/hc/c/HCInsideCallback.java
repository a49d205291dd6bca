package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import java.util.HashMap;

/**
 * 渠道层 (OSDK) 内部回调: 登录成功和支付成功后的上报
 */
public interface HCInsideCallback {
    void loginSuccess(HashMap<String, Object> params);

    void paySuccess(PayReportModel payReportModel);
}
