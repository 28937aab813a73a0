package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded-video listener (the SDK is not served here).
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoCompleted();
}
