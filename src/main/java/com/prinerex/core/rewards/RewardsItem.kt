/*
 * Holds a reward's amount and type, either of which may be null.
 */
package com.prinerex.core.rewards

data class RewardsItem(
    val amount: Int?,
    val type: String?
)
