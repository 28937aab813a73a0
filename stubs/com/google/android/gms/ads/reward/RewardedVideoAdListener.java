package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded-video listener (an ad service, not rebuilt
 * here); the callbacks carry the names that play-services-ads-lite 19.0.1 gives them.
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
