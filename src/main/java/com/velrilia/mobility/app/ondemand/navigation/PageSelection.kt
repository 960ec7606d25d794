/*
 * Two selectable page values, kept intact by code shrinkers through @Keep.
 */
package com.velrilia.mobility.app.ondemand.navigation

import androidx.annotation.Keep

@Keep
enum class PageSelection {
    JOURNEY_INACTIVE,
    JOURNEY_HISTORY
}
