// Stand-in for the Mobile Ads reward listener (OnUserEarnedRewardListener).
package com.google.android.gms.ads;

import rewarded.Reward;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Reward reward);
}
