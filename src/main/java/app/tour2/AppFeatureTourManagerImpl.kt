package app.tour2

import com.velrilia.mobility.app.tour.feature.AppFeature

internal class AppFeatureTourManagerImpl(
    private val storage: AppFeatureTourStorage,
    private val appFeatureTours: List<AppFeatureTour>
) : AppFeatureTourManager {
  /**
   * Returns null once storage reports the feature shown. Otherwise it returns the first configured
   * tour for the feature, so later duplicates are ignored.
   */
  override fun getTour(appFeature: AppFeature): AppFeatureTour? {
    return if (storage.isShown(appFeature)) null
    else appFeatureTours.firstOrNull { appFeature == it.appFeature }
  }

  override fun markTourShown(appFeature: AppFeature) {
    storage.markShown(appFeature)
  }
}
