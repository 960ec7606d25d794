/*
 * Shows the intro tour for one feature and reacts to its end. The pages come from the injected
 * manager, which returns none once the tour is marked shown. On finish the fragment marks the tour
 * shown, logs, and pushes a web view if the redirect is a Url.
 */
package app.tour2

import android.os.Bundle
import android.widget.Button
import app.resources.R
import app.tour.BaseTourFragment
import app.tour.TourItemModel
import app.tour.TourNavigator
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.tour.feature.AppFeature
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import javax.inject.Inject
import tour.navigation.TourFeatureRoute

class AppFeatureTourFragment(bundle: Bundle) : BaseTourFragment(bundle), TourNavigator {

  @dagger.Subcomponent
  interface Subcomponent : AndroidInjector<AppFeatureTourFragment> {
    @dagger.Subcomponent.Factory
    abstract class Builder : AndroidInjector.Factory<AppFeatureTourFragment>
  }

  @Inject
  lateinit var appFeatureTourManager: AppFeatureTourManager

  /**
   * Re-read from the arguments on each access.
   */
  val appFeature: AppFeature
    get() = TourFeatureRoute.getAppFeature(args)

  val redirect: Redirect
    get() = TourFeatureRoute.getRedirect(args)

  override val navigator: TourNavigator get() = this

  override val tourItems: List<TourItemModel> get() {
    // Gives an empty list when no tour exists for the feature or it was already shown.
    return appFeatureTourManager.getTour(appFeature)?.pages ?: listOf()
  }

  override fun showPage(page: Int, isLastPage: Boolean, nextButton: Button, skipButton: Button) {
    // Every page gets the confirm label, whatever isLastPage says.
    nextButton.setText(R.string.nux_tour_confirm_button)
  }

  override fun onTourFinished() {
    // Marking happens before navigation, so the tour is recorded as seen even if the push fails.
    appFeatureTourManager.markTourShown(appFeature)
    defaultTourPrefs.debug { "Tour completed. Redirecting: $redirect" }
    when (val redirect = redirect) {
      // Internal URIs lead to no navigation from here.
      is Redirect.InternalUri -> {
      }
      is Redirect.Url -> {
        // The same horizontal animation is used for both push and pop.
        router.pushController(
            RouterTransaction.with(VanillaWebViewController(redirect.value, redirect.screenTitleResId, null, true)).apply {
              pushChangeHandler(HorizontalChangeHandler())
              popChangeHandler(HorizontalChangeHandler())
            })
      }
    }
  }

  /**
   * Skipping records nothing, so the manager keeps offering this tour.
   */
  override fun onTourSkipped() {}
}
