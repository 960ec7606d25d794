/*
 * Lets callers look up a feature's tour and record it as shown.
 */
package app.tour2

import com.velrilia.mobility.app.tour.feature.AppFeature

interface AppFeatureTourManager {
  fun getTour(appFeature: AppFeature): AppFeatureTour?
  fun markTourShown(appFeature: AppFeature)
}
