package com.ixtano.hc.m;

/**
 * 横幅广告参数 (OSDK.showBannerAd), 广告未接入
 */
public class HCAdMobBannerModel {
}
