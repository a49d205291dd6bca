package com.ixtano.hc.m;

/**
 * AdMob 配置 (third_config.adMob), 广告未接入, 只保存在 ConfigModel 中
 */
public class AdMobModel {
}
