package com.ixtano.hc.c;

/**
 * 插屏广告回调 (广告未接入, 目前没有事件)
 */
public interface HCInterstitialAdCallback {
}
