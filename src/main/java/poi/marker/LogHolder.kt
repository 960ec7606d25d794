package poi.marker

import nu.c_2

/**
 * Kept outside the data class, so the logger takes no part in equals, hashCode or copy.
 */
object LogHolder {
  val logger = c_2.a.a {}
}
