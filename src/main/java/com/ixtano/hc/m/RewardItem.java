package com.ixtano.hc.m;

/**
 * 激励广告的奖励 (HCRewardedAdCallback.onUserEarnedReward), 广告未接入
 */
public class RewardItem {
}
