/*
 * Lists app features by name, kept from being removed by code shrinking.
 */
package com.velrilia.mobility.app.tour.feature

import androidx.annotation.Keep

@Keep
enum class AppFeature {
    CHAT_BOT,
}
