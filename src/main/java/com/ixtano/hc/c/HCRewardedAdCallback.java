/*
 * Callback interface reporting when a rewarded ad opens or closes, and the reward the user earned.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.RewardItem;

public interface HCRewardedAdCallback {
    void onRewardedAdOpened();

    void onRewardedAdClosed();

    void onUserEarnedReward(RewardItem rewardItem);
}
