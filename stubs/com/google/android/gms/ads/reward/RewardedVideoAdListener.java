package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded-video listener (the SDK is not served here).
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int i);

    void onRewarded(RewardItem item);

    void e();

    void y_();

    void z_();

    void A_();

    void B_();

    void C_();
}
