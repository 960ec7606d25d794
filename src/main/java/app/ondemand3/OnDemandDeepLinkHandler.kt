/*
 * Turns an on-demand deep link into the Conductor back stack to show for it. load() accepts only
 * the plan/journey/ondemand path with an itineraryId query value and wraps that ID in a source.
 * The source's Single fetches the leg from the booking repository, falls back to the journey
 * cache, and builds router transactions. A found journey yields the bottom navigation plus a
 * journey controller primed with a chain of routes. Otherwise only the bottom navigation is
 * returned.
 */
package app.ondemand3

import android.net.Uri
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.rx2.rxSingle
import com.velrilia.mobility.app.norretor.fromSavedRoute
import app.coroutines.DispatcherSet
import app.nav.JourneyDetailsNavDirection
import app.nav.JourneyDetailsNavDirection.JourneyDetailsId.Leg
import app.nav.PlanJourneyNavDirection
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import io.reactivex.Single
import app.journey2.JourneyLookup
import app.journey2.JourneyLookup.LookupResult
import app.journey.model.Journey
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import navigation2.SimpleControllerNavigator
import ondemand2.BookingRepository2
import ondemand2.BookingRepository2.FailureResult.FailureFirst
import ondemand2.BookingRepository2.FailureResult.FailureSecond
import ondemand2.BookingRepository2.FailureResult.OtherFailure
import ondemand2.BookingRepository2.JourneyResult
import ondemand2.NoOpAction
import app.journey.navigation.BookingDetailsRoute

/**
 * Handles deep link for an on-demand booking.
 *
 * @property journeyCacheLookupUseCase Finds a [Journey] in the local cache.
 * @property bottomNavigationFactory Creates a new [BottomNavigationController].
 * @property simpleControllerNavigator Navigates to a [JourneyController] for a [Journey].
 * @property dispatchers A set of coroutine dispatchers.
 */
class OnDemandDeepLinkHandler(
  private val journeyCacheLookupUseCase: JourneyLookup,
  private val bottomNavigationFactory: BottomNavigationFactory,
  private val simpleControllerNavigator: SimpleControllerNavigator,
  private val dispatchers: DispatcherSet,
  private val onDemandService: BookingRepository2
) : UriLoader<List<RouterTransaction>> {

  /**
   * Example: path /plan/journey/ondemand with itineraryId=abc gives a source for "abc". The same
   * path without itineraryId, or any other path, gives null.
   */
  override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
    val onDemandLegId = uri.getQueryParameter("itineraryId")
    return if (uri.path == "/plan/journey/ondemand" && onDemandLegId != null) {
      OnDemandJourneyProvider(onDemandLegId, this)
    } else {
      null
    }
  }

  /**
   * Holds only the leg ID and the handler, and rxSingle is cold, so no lookup runs until the
   * Single from get() is subscribed.
   */
  private class OnDemandJourneyProvider(
    private val onDemandLegId: String,
    private val handler: OnDemandDeepLinkHandler,
  ) : UriLoader.Source<List<RouterTransaction>> {

    override fun get(): Single<List<RouterTransaction>> {
      // This runs on the default dispatcher and produces the list of RouterTransaction entries for the link.
      return rxSingle(handler.dispatchers.defaultDispatcher) {
        // First, try to download the leg, then fall back to the cache if that fails.
        val journey: Journey? = when (val result = handler.onDemandService.getLeg(onDemandLegId)) {
          is JourneyResult.JourneySuccess -> {
            result.journey
          }
          // Every failure variant and the no-op result take the same fallback: the leg ID is
          // looked up as a journey name in the local cache, and a miss leaves journey null.
          NoOpAction, FailureFirst, FailureSecond, is OtherFailure -> {
            when (val lookupResult = handler.journeyCacheLookupUseCase.findJourneyByName(onDemandLegId)) {
              LookupResult.NotFound -> null
              is LookupResult.Success -> lookupResult.journey
            }
          }
        }

        if (journey != null) {
          deepLinkLogger.debug { "OnDemandDeepLinkHandler on-demand leg ID=$onDemandLegId found journey=$journey" }
          val bottomNavController = handler.bottomNavigationFactory.create()

          // Once attached, open the plan tab and stop listening
          bottomNavController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
            // Runs on the first attach only, because the listener removes itself right after
            // opening the plan tab.
            override fun postAttach(controller: Controller, view: View) {
              val uri: Uri = Uri.parse("app://plan")
              bottomNavController.openUri(uri, null, null, false)
              bottomNavController.removeLifecycleListener(this)
            }
          })

          // This plan route is both the start route stored in the bundle and the first entry of
          // the route chain below.
          val startRoute = PlanJourneyNavDirection(journey.fromSavedRoute()).destination
          val bundle = Bundle()
          bundle.putString("key.startNavRoute", startRoute)

          // The list holds three routes in this order: the plan route, journey details for the
          // leg, then booking details for the same ID, which matches the initial capacity of 3.
          val startDeeplinkIntentRoutes = ArrayList<String>(3).apply {
            add(startRoute)
            add(JourneyDetailsNavDirection(Leg(onDemandLegId)).destination)
            add((BookingDetailsRoute(onDemandLegId)).destination)
          }
          bundle.putStringArrayList("key.startDeeplinkIntent", startDeeplinkIntentRoutes)
          // requireNotNull below turns a null navigation result into an IllegalArgumentException,
          // which rxSingle delivers as the Single's error instead of a transaction list.
          val journeyNavigation = handler.simpleControllerNavigator.navigate(
              destination = "journey/plan/{planJourneyDetails}",
              args = bundle
          )
          // The bottom navigation is listed first and the journey controller last, so the journey
          // controller sits on top, with fade transitions on push and pop.
          listOf(
              RouterTransaction.with(bottomNavController)
                  .tag("BottomNavigationController"),
              RouterTransaction.with(requireNotNull(journeyNavigation).controller)
                  .tag("JourneyController")
                  .pushChangeHandler(FadeChangeHandler())
                  .popChangeHandler(FadeChangeHandler())
          )
        } else {
          deepLinkLogger.error { "OnDemandDeepLinkHandler found no journey with on-demand leg ID ${onDemandLegId}" }
          // Without a journey, the same one-shot plan-tab listener is attached but no journey
          // controller is built, so the result holds just this one transaction.
          val bottomNavController = handler.bottomNavigationFactory.create()

          // Once attached, open the plan tab and stop listening
          bottomNavController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
              val uri: Uri = Uri.parse("app://plan")
              bottomNavController.openUri(uri, null, null, false)
              bottomNavController.removeLifecycleListener(this)
            }
          })
          val changeHandler = RouterTransaction.with(bottomNavController)
              .tag("BottomNavigationController")
          listOf(changeHandler)
        }
      }
    }
  }

}
