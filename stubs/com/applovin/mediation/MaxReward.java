// Stand-in for the AppLovin MAX SDK's reward handed to onUserRewarded (nothing of it is read).
package com.applovin.mediation;

public class MaxReward {
}
