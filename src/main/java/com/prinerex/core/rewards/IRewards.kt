/*
 * Callback contract for an earned reward, which may arrive null.
 */
package com.prinerex.core.rewards

interface IRewards {
    fun onUserEarnedReward(rewardsItem: RewardsItem?)
}
