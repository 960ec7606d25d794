/*
 * Declares a callback that receives a map marker and a synthesized flag and returns a nullable
 * Boolean.
 */
package app.map2

import com.google.android.gms.maps.model.Marker

interface MarkerSelectionListener {
  fun onMarkerSelected(
    marker: Marker,
    synthesized: Boolean,
  ): Boolean?
}
