// Stand-in for the Mobile Ads reward listener (OnUserEarnedRewardListener).
package ads;

import rewarded.Reward;

public interface RewardListener {
    void onUserEarnedReward(Reward reward);
}
