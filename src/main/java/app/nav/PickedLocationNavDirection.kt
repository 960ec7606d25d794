/*
 * Defines the picked-location route and reads its four arguments (latitude, longitude and two
 * resource ids) from a Bundle on the receiving side.
 */
package app.nav

import android.os.Bundle
import navigation2.NavDirections

internal class PickedLocationNavDirection : NavDirections {
  override val arguments: Bundle? = null
  override val destination: String = route

  companion object {
    private const val KEY_LONGITUDE = "longitude"

    private const val KEY_LATITUDE = "latitude"

    private const val KEY_BUTTON_RES_ID = "buttonResId"

    private const val KEY_HEADER_TEXT_RES_ID = "headerTextResId"

    private const val route =
      "picked/location/details/{$KEY_LATITUDE}/{$KEY_LONGITUDE}/{$KEY_BUTTON_RES_ID}/{$KEY_HEADER_TEXT_RES_ID}"

    fun getHeaderTextResId(bundle: Bundle): Int? {
      // A Bundle has no null Int, so 0 marks an absent id: both a missing key and a stored 0 give
      // null.
      val resId = bundle.getInt(KEY_HEADER_TEXT_RES_ID, 0)
      return if (resId == 0) null else resId
    }

    fun getButtonResId(bundle: Bundle): Int? {
      val resId = bundle.getInt(KEY_BUTTON_RES_ID, 0)
      return if (resId == 0) null else resId
    }

    /**
     * Returns 0f when the key is missing, with no null to tell the cases apart.
     */
    fun getLatitude(bundle: Bundle) = bundle.getFloat(KEY_LATITUDE)

    fun getLongitude(bundle: Bundle) = bundle.getFloat(KEY_LONGITUDE)
  }
}
