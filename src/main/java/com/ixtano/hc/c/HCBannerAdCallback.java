package com.ixtano.hc.c;

/**
 * 横幅广告回调 (广告未接入, 目前没有事件)
 */
public interface HCBannerAdCallback {
}
