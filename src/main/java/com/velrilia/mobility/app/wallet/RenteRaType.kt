/*
 * Four calendar periods plus UNKNOWN; @Keep retains the constant names through code shrinking.
 */
package com.velrilia.mobility.app.wallet

import androidx.annotation.Keep

@Keep
enum class RenteRaType {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    UNKNOWN
}
