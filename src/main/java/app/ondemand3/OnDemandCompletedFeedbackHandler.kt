package app.ondemand3

import F2.C_2
import controllernav.findNavControllerForFragment
import controllernav.setFadeNavAnimations
import app.router.i_2
import app.router.j_2
import app.feedback.OnDemandRatingController
import app.ondemand.OnDemandFlagStorage
import g6.e_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.b_2
import lifecycle.RouterListener
import app.journey.navigation.ReviewRoute

/**
 * Monitors [OnDemandFlagStorage.pendingFeedbackItineraryId] while attached to the [RouterListener]
 * and routes to a new [OnDemandRatingController] for the itinerary ID.
 *
 * @property onDemandFlagStorage Local storage holding the itinerary ID pending feedback.
 */
class OnDemandCompletedFeedbackHandler(
  private val onDemandFlagStorage: OnDemandFlagStorage
) : RouterListener {

  /**
   * Holds the subscription made in onRouterAttached. onRouterDetached acts on this container.
   */
  private val disposables = b_2()

  override fun onRouterAttached(router: i_2) {
    val pendingFeedbackPref = onDemandFlagStorage.pendingFeedbackItineraryId

    // Blank ids are dropped, so an empty or whitespace-only value never opens a rating screen.
    // Navigation happens in the subscriber, so it is moved to the main thread.
    val disposable = pendingFeedbackPref.b()
        .filter { isNotBlank(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { id ->
          checkerLogger.o {
            "OnDemandCompletedRatingChecker onDemandCompletedPendingFeedback onNext called " +
                "with it=$id"
          }
          // Reset the value in the data store
          pendingFeedbackPref.a()

          // Navigate to the review route from the top controller if it has a nav controller,
          // otherwise push a rating controller onto the router.
          val currentController = router.i().lastOrNull()?.a()
          // An empty back stack gives null here, which takes the router push branch below.
          val controllerNavController = currentController?.let { findNavControllerForFragment(it) }

          if (controllerNavController != null) {
            val route = ReviewRoute(id).url
            val navOptions = C_2.a { setFadeNavAnimations() }
            controllerNavController.d0(route, navOptions)
          } else {
            val op = j_2.a(OnDemandRatingController(id))
                .h(e_2())
                .f(e_2())

            router.U(op)
          }
        }
    disposables.b(disposable)
  }

  override fun onRouterDetached(router: i_2) {
    disposables.e()
  }

  /**
   * isBlank treats whitespace-only strings as blank, so "  " is rejected too.
   */
  private fun isNotBlank(str: String) = !str.isBlank()
}
