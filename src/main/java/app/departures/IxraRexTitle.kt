/*
 * Screen title, given either as a string resource id or as an instant with suffix text.
 */
package app.departures

import androidx.annotation.StringRes
import java.time.Instant

sealed class IxraRexTitle {
  data class DayResString(@StringRes val resId: Int) : IxraRexTitle()
  data class DayInstant(val value: Instant, val suffix: String) : IxraRexTitle()
}
