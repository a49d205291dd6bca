package com.ixtano.hc.c;

/**
 * Facebook 激励广告回调 (广告未接入, 目前没有事件)
 */
public interface HCFBRewardedAdCallback {
}
