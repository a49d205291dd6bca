package com.ixtano.hc.c;

import com.ixtano.hc.m.OSkuDetails;

import java.util.List;

/**
 * 商品详情查询结果 (OSDK.querySkuListDetails)
 */
public interface HCOSkuDetailsCallBack {
    void onSkuDetailsResponse(List<OSkuDetails> skuDetailsList);

    void onSkuDetailsFailed(String error);
}
