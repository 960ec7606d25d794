/*
 * Removes a marker and returns false if remove throws IllegalArgumentException.
 */
package app.map5

import com.google.android.gms.maps.model.Marker

/**
 * @return `true` when possible
 */
fun Marker.removeQuietly(): Boolean {
  return try {
    remove()
    true
  }catch (e: IllegalArgumentException) {
    false
  }
}
