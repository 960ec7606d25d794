/*
 * Marks a journey time as a departure or arrival; @Keep shields the constants from shrinking.
 */
package com.velrilia.mobility.app.norretor

import androidx.annotation.Keep

@Keep
enum class TravelCriteria {
  DEPART_AT,
  ARRIVE_AT,
}
