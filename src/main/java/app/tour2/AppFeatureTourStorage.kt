/*
 * Persists and reports whether a feature's tour was already shown.
 */
package app.tour2

import com.velrilia.mobility.app.tour.feature.AppFeature

interface AppFeatureTourStorage {
  fun markShown(appFeature: AppFeature)
  fun isShown(appFeature: AppFeature): Boolean

}
