package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's reward, handed to RewardedVideoAdListener.onRewarded.
 */
public interface RewardItem {
}
