/*
 * Single-page promo tour shown by the checker. Skipping or finishing the tour sets the shared
 * "seen" preference. The finish action instead navigates to SelreTorRoute and pops itself without
 * setting the preference. Both lateinit fields must be assigned before attach or the tour
 * callbacks run, or access throws.
 */
package tapcard.promo

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.res.resources.DrawableIds
import app.resources.ResourceIds
import app.tapcard.SelreTorRoute
import app.tour.BaseTourFragment
import app.tour.TourNavigator
import app.tracking.Tracker
import dagger.android.AndroidInjector
import navigation.requireSimpleNavController
import navigation2.SimpleNavOptions
import com.f2prateek.rx.preferences2.Preference
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class TapCardPromoTourFragment(
  args: Bundle? = null
) : BaseTourFragment(args), TourNavigator {
  lateinit var tapCardPromoScreenSeenPreference: Preference<Boolean>
  lateinit var analyticsTracker: Tracker
  private val backEnabled = true
  private val pages = listOf(
      TapCardTourPage(
          titleRes = ResourceIds.tapCardPromoHeader,
          description = ResourceIds.tapCardPromoDescription,
          imageRes = DrawableIds.drawablePlaceholder
      )
  )

  /**
   * Skip is always allowed, because backEnabled is a constant true.
   */
  override val isSkipAllowed get() = backEnabled

  /**
   * Every page gets the same button labels, whatever the page index or isLastPage.
   */
  override fun showPage(
    page: Int,
    isLastPage: Boolean,
    nextButton: Button,
    skipButton: Button
  ) {
    skipButton.setText(ResourceIds.tapCardPromoSkip)
    nextButton.setText(ResourceIds.tapCardPromoNext)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // The non-null assertion throws if the controller is attached without a hosting activity.
    analyticsTracker.trackEventOnActivity(
        activity!!,
        "nav_wallet_tap_card_promo"
    )
  }

  override fun onTourSkipped() {
    // Marking the promo seen here is what stops the checker from pushing it again.
    tapCardPromoScreenSeenPreference.set(true)
  }

  override fun onTourFinished() {
    tapCardPromoScreenSeenPreference.set(true)
  }

  override val tourItems get() = pages

  override val navigator get() = this

  override fun withFinishAction(continuation: () -> Unit) {
    val route = SelreTorRoute()
    // With no activity the navigation is skipped, but the pop below still runs.
    activity?.run {
      requireSimpleNavController()?.navigateWithDirections(
          route,
          SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
      )
    }
    // NOTE: we don't care about finishing the flow
    // we'll set TapCardPromoScreenSeenPreference later
    // once user adds card successfully
    router.popController(this)
  }

  companion object

  /**
   * Lets Dagger's AndroidInjector create injectors for this controller type.
   */
  interface TapCardPromoTourSubcomponent : AndroidInjector<TapCardPromoTourFragment> {
    abstract class Builder : AndroidInjector.Factory<TapCardPromoTourFragment>
  }
}
