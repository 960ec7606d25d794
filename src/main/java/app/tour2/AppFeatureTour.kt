/*
 * Binds a feature to the ordered pages of its intro tour.
 */
package app.tour2

import app.tour3.IntroTourPage
import com.velrilia.mobility.app.tour.feature.AppFeature

data class AppFeatureTour(
    val appFeature: AppFeature,
    val pages: List<IntroTourPage>
)
