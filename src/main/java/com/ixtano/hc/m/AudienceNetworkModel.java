package com.ixtano.hc.m;

/**
 * Audience Network 配置 (third_config.audiencenetwork), 广告未接入, 只保存在 ConfigModel 中
 */
public class AudienceNetworkModel {
}
