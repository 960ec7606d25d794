package app.ondemand3

import androidx.navigation.navOptions
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setFadeNavAnimations
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.feedback.OnDemandRatingController
import app.ondemand.OnDemandFlagStorage
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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
  private val disposables = CompositeDisposable()

  override fun onRouterAttached(router: Router) {
    val pendingFeedbackPref = onDemandFlagStorage.pendingFeedbackItineraryId

    // Blank ids are dropped, so an empty or whitespace-only value never opens a rating screen.
    // Navigation happens in the subscriber, so it is moved to the main thread.
    val disposable = pendingFeedbackPref.asObservable()
        .filter { isNotBlank(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { id ->
          checkerLogger.debug {
            "OnDemandCompletedRatingChecker onDemandCompletedPendingFeedback onNext called " +
                "with it=$id"
          }
          // Reset the value in the data store
          pendingFeedbackPref.delete()

          // Navigate to the review route from the top controller if it has a nav controller,
          // otherwise push a rating controller onto the router.
          val currentController = router.backstack.lastOrNull()?.controller
          // An empty back stack gives null here, which takes the router push branch below.
          val controllerNavController = currentController?.findNavControllerForFragment()

          if (controllerNavController != null) {
            val route = ReviewRoute(id).url
            val navOptions = navOptions { setFadeNavAnimations() }
            controllerNavController.navigate(route, navOptions)
          } else {
            val op = RouterTransaction.with(OnDemandRatingController(id))
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())

            router.pushController(op)
          }
        }
    disposables.add(disposable)
  }

  override fun onRouterDetached(router: Router) {
    disposables.clear()
  }

  /**
   * isBlank treats whitespace-only strings as blank, so "  " is rejected too.
   */
  private fun isNotBlank(str: String) = !str.isBlank()
}
