/*
 * Runs the home screen: the injected dependencies build a HomeViewImpl, the view model binds both
 * the view and the stops to it, and every subscription goes into the screen's disposables. The
 * view reports user actions back through the HomeListener callbacks. Many of these record an
 * analytics event and then navigate: they push onto the NavigationHost's router, call a simple nav
 * controller destination or URI, or jump between top-level tabs. Stop and journey taps replace the
 * whole router backstack with a new bottom navigation controller, whose one-shot lifecycle
 * listener opens a tab once it is attached. onDestroyView drops the two state-source providers and
 * onViewCreated re-injects them, while the view model is kept across re-injection.
 */
package app.carousel.tickets

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.base.BaseBindingFragment
import app.carousel.CarouselTicketModel.Category
import carousel2.CarouselStopItem.StopDescription
import app.checkout2.CartArgs
import app.conductor.nav.isTagOnTopOfBackstack
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import injection.FragmentInjector
import app.journey.display.StopSelection
import app.journey.model.Journey
import app.journey.navigation.TripsRoute
import app.location.AppUpdateFlow
import app.location.PlayServicesResolver
import mobility.MobilityEligibility
import app.nav.JourneyDetailsNavDirection
import app.offer.OfferDetailController
import app.review.InAppReviewLauncher
import app.renlemex.toolbar.EvmeTraToolbarBinder
import app.tapcard.ActivitiesTapCardRoute
import app.tickets.select.TicketPagerController
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.transit5.Stop
import app.ui.adapter.RecyclerAdapterFactory
import app.ui.binding3.AppBarListBinding
import app.ui6.BottomNavigationFactory
import app.wallet.WalletDirections
import com.velrilia.mobility.app.ondemand.navigation.PageSelection
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.NavigationHost
import navigation.TopLevelNavigator
import navigation.requireSimpleNavController
import navigation2.SimpleControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController
import com.bluelinelabs.conductor.RouterTransaction
import dk.velrilia.projects.dart.R
import routing.RouterAttacher
import javax.inject.Provider

class HomeController : BaseBindingFragment<AppBarListBinding>(), HomeListener {

    /**
     * The layout inflated for this screen; createBinding binds that same view into
     * AppBarListBinding.
     */
    override val layoutId: Int get() = R.layout.app_bar_list

    /**
     * Dagger-android injector and factory types for this screen; they declare no members of their
     * own.
     */
    interface Builder : AndroidInjector<HomeController> {
        abstract class BaseBuilder : AndroidInjector.Factory<HomeController>
    }

    /**
     * Supplies the Router (navController) used for pushController and setBackstack; when it has
     * none, those navigations do nothing and onViewCreated skips the prompt wiring.
     */
    @Inject lateinit var navigation: NavigationHost
    /**
     * Each emission of its isEligible() stream decides whether showPreferredProviderPrompt pushes
     * the prompt.
     */
    @Inject lateinit var preferredProviderPromptChecker: MobilityEligibility
    /**
     * Attached to the router in onViewCreated; the Disposable it returns joins the screen's
     * disposables.
     */
    @Inject lateinit var shouldShowTapCardPromo: RouterAttacher
    /**
     * Unlike the lateinit fields these providers are nullable, so onDestroyView can drop them;
     * onViewCreated checks only this one before re-injecting, which covers both because they are
     * cleared together.
     */
    @Inject var journeyStateSource: Provider<AppUpdateFlow>? = null
    @Inject var tripStateSource: Provider<PlayServicesResolver>? = null
    @Inject lateinit var analyticsTracker: Tracker
    @Inject lateinit var inAppReview: InAppReviewLauncher
    @Inject lateinit var notificationBellToolbarBinder: EvmeTraToolbarBinder
    @Inject lateinit var featuredEventItemFactory: RecyclerAdapterFactory
    /**
     * onContextAvailable keeps this instance across re-injection; it binds both the view and the
     * stops to HomeViewImpl.
     */
    @Inject lateinit var viewModel: HomeScreenBase
    @Inject lateinit var bottomNavigation: TopLevelNavigator
    /**
     * Turns route strings into controllers for the preferred-provider prompt and the journey plan
     * screen.
     */
    @Inject lateinit var simpleControllerNavigator: SimpleControllerNavigator
    @Inject lateinit var homeConfigurationToggle: HomeConfiguration
    /**
     * Each stop or journey tap gets a new bottom navigation controller from this factory; none is
     * reused.
     */
    @Inject lateinit var bottomNavigationFactory: BottomNavigationFactory

    override fun onContextAvailable(context: Context) {
        // An already injected view model survives re-injection
        val existingViewModel = if (::viewModel.isInitialized) viewModel else null

        // Injection overwrites every @Inject field, viewModel included, so the old instance is
        // saved before this call and restored after it.
        FragmentInjector.inject(this)

        if (existingViewModel != null) {
            viewModel = existingViewModel
        }

    }

    override fun createBinding(view: View): AppBarListBinding {
        return AppBarListBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val binder = notificationBellToolbarBinder
        // Throws if the view has no view-tree lifecycle owner; the same lifecycle scopes the
        // review coroutine and is passed to HomeViewImpl.
        val lifecycle = requireNotNull(view.findViewTreeLifecycleOwner()).lifecycle

        // Both state sources must be non-null here; onDestroyView clears them, so a view created
        // again (after a screen pushed on top is popped) injects them again first.
        if (journeyStateSource == null) onContextAvailable(view.context)
        val homeViewImpl = HomeViewImpl(
            binding = requireNotNull(binding),
            homeControllerEvents = this,
            journeyState = journeyStateSource!!,
            tripState = tripStateSource!!,
            analyticsTracker = analyticsTracker,
            binder = binder,
            requestLaunchReview = {
                lifecycle.coroutineScope.launch {
                    // Runs in the view lifecycle's coroutine scope, and does nothing if the screen
                    // has no activity at that moment.
                    activity?.let { inAppReview.requestLaunchReviewFlow(it) }
                }
            },
            lifecycle = lifecycle,
            config = homeConfigurationToggle,
            factory = featuredEventItemFactory,
            disposables = getDisposables()
        )
        // The home configuration's app-bar plugins go into the app bar's plugin container.
        viewModel.homeConfigurationToggle.appBarPlugins.forEach { requireNotNull(binding).appBarLayout.addPlugin(it) }

        // Both bindings go into the same disposable container that HomeViewImpl received, so they
        // end together with it.
        getDisposables().add(
            viewModel.bindView(homeViewImpl)
        )
        getDisposables().add(
            viewModel.bindStops(homeViewImpl)
        )

        // Without a router the view stays bound, but neither the preferred-provider prompt nor the
        // tap-card attachment is set up.
        val navController = navigation.navController ?: return
        getDisposables() += preferredProviderPromptChecker.isEligible()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { shown ->
                showPreferredProviderPrompt(navController, this, shown)
            }
        getDisposables() += shouldShowTapCardPromo.attach(navController)
    }

    /**
     * Opens the trips screen on the journey history page; onMoreClicked takes the same path with
     * the inactive page.
     */
    override fun onRetry() {
        analyticsTracker.trackEvent("OnDemandCarouselHistory")
        openTrips(pageSelection = PageSelection.JOURNEY_HISTORY)
    }

    override fun onWalletClicked(walletId: Long) {
        // The wallet id travels in the route arguments; nothing happens when the screen has no
        // activity.
        val arguments = ActivitiesTapCardRoute.Builder()
            .setWalletId(walletId)
            .arguments

        val route = ActivitiesTapCardRoute(arguments)
        activity?.requireSimpleNavController()?.navigateWithDirections(
            route,
            SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler())
        )
    }

    override fun onCatalogEventClicked(catalogEventId: Long) {
        // Here the catalog event id is tracked as text, while onEventClicked tracks its id as a
        // long.
        analyticsTracker.trackEventWithParameters(
            name = "HomescreenViewEvent",
            parameters = listOf(
                TrackingParameter.FACTORY.createTextParameter(
                    "item_id",
                    catalogEventId.toString()
                )
            )
        )

        val args = Bundle()
        // The id goes under catalog_event_id in the Bundle passed alongside the URI; the URI
        // itself carries no id.
        args.putLong("catalog_event_id", catalogEventId)
        val options = SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())

        activity?.requireSimpleNavController()
            ?.navigateToUri("app://catalog/event/details".toUri(), args, options)
    }


    override fun onRefresh() {
        // Pushes the wallet transaction with vertical transitions both ways, and is skipped when
        // the host has no router.
        navigation.navController?.pushController(
            WalletDirections.transaction()
                .popChangeHandler(VerticalChangeHandler())
                .pushChangeHandler(VerticalChangeHandler())
        )
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Dropping the sources releases them for as long as no view exists; onViewCreated fails with
        // !! if they are still null.
        journeyStateSource = null
        tripStateSource = null
    }

    override fun onOfferClicked(offerEntity: OfferResponseEntity.OfferEntity) {
        // The offer title is tracked as item_name, and the whole entity is handed to
        // OfferDetailController.
        analyticsTracker.trackEventWithParameters(
            name = "HomescreenViewOffer",
            parameters = listOf(TrackingParameter.FACTORY.createTextParameter("item_name", offerEntity.title))
        )
        navigation.navController?.pushController(
            RouterTransaction.with(OfferDetailController(offerEntity))
                .popChangeHandler(VerticalChangeHandler())
                .pushChangeHandler(VerticalChangeHandler())
        )
    }

    override fun onDismissClicked() {
        // The controller is resolved from the view, so this does nothing once the view is gone.
        view?.findController()?.navigateToDestination(
            destination = "feature_vehicle",
            simpleNavOptions = SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
        )
    }

    override fun onTicketClicked(ticketId: Long) {
        navigation.navController?.pushController(
            RouterTransaction.with(TicketPagerController(ticketId))
                .popChangeHandler(FadeChangeHandler())
                .pushChangeHandler(FadeChangeHandler())
        )
    }

    override fun onSettingsClicked() {
        analyticsTracker.trackEvent("HomescreenPlanJourney")
        bottomNavigation.navigateToTopLevel("app://plan".toUri())
    }

    override fun onMoreClicked() {
        analyticsTracker.trackEvent("JourneyCarouselJourneyListSelected")
        openTrips(pageSelection = PageSelection.JOURNEY_INACTIVE)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Tracked on every attach, so each return to this screen counts again; activity!! throws
        // if the screen has no activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_home")
    }

    override fun onStopClicked(stopDescription: StopDescription) {
        // The event name depends only on isFavoriteType: favorite stops get one event and every
        // other stop gets the nearest-stop event.
        if (stopDescription.isFavoriteType) {
            analyticsTracker.trackEvent("HomescreenViewFavouriteStop")
        } else {
            analyticsTracker.trackEvent("HomescreenViewNearestStop")
        }

        // The new bottom navigation controller replaces the whole backstack, and the stop can only
        // be opened in it once it is attached, which is why the listener is used.
        val bottomNavigationController = bottomNavigationFactory.create()
        bottomNavigationController.addLifecycleListener(
            object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                override fun postAttach(controller: Controller, view: View) {
                    val args = Bundle()
                    args.putParcelable(
                        "MapController.key.stop",
                        StopSelection(
                            stopId = Stop.UniqueStopId.fromAggregateId(stopDescription.id)!!,
                            lat = stopDescription.location.lat,
                            lng = stopDescription.location.lng,
                        )
                    )
                    // Opens the plan tab with the chosen stop under the MapController.key.stop
                    // key.
                    bottomNavigationController.openUri(
                        "app://plan".toUri(),
                        args,
                        null,
                        false
                    )
                    // Removing the listener makes this a one-shot action, so a later re-attach
                    // does not open the stop again.
                    bottomNavigationController.removeLifecycleListener(this)
                }
            }
        )

        // No explicit change handler is passed here, unlike the fade that openJourneyPlan passes.
        navigation.navController?.setBackstack(
            listOf(
                RouterTransaction.with(bottomNavigationController)
                    .tag("BottomNavigationController")
            ),
            null
        )
    }

    override fun onCategoryClicked(category: Category) {
        // Only SUGGESTED is tracked; every category opens the cart with default CartArgs, so the
        // chosen category is not passed on.
        if (category == Category.SUGGESTED) {
            analyticsTracker.trackEvent("HomescreenBuySuggestedTicket")
        }
        view?.findController()?.navigateWithDirections(
            CartArgs(),
            SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler())
        )
    }

    override fun onSeeAllClicked() {
        analyticsTracker.trackEvent("HomescreenBuyTicket")
        bottomNavigation.navigateToTopLevel("app://catalog/accordion".toUri())
    }

    override fun onEventClicked(eventId: Long) {
        analyticsTracker.trackEventWithParameters(
            name = "EventDetailsShow",
            parameters = listOf(
                TrackingParameter.FACTORY.createLongParameter("item_id", eventId),
                TrackingParameter.FACTORY.createTextParameter("source", "featured")
            )
        )
        view?.findController()?.let { navController ->
            val args = Bundle()
            // The Bundle key eventID matches the last segment of the destination string.
            args.putLong("eventID", eventId)
            navController.navigateToDestination(
                "event/details/eventID",
                args,
                SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
            )
        }
    }

    override fun onJourneyClicked(journey: Journey) {
        // onJourneyClicked, onJourneyDetailsClicked and onJourneyDismissed differ only in the
        // tracked event name; all three open the journey plan.
        analyticsTracker.trackEvent("OnDemandCarouselJourneySelected")
        openJourneyPlan(journey)
    }

    override fun onJourneyDetailsClicked(journey: Journey) {
        analyticsTracker.trackEvent("ObviVioHomeOpen")
        openJourneyPlan(journey)
    }

    override fun onJourneyDismissed(journey: Journey) {
        analyticsTracker.trackEvent("JourneyCarouselInactiveJourneySelected")
        openJourneyPlan(journey)
    }

    private fun openTrips(pageSelection: PageSelection) {
        val args = Bundle()
        // The trips screen gets its start page as the destination string of TripsRoute, not as the
        // PageSelection value itself.
        args.putString("key.startNavRoute", TripsRoute(pageSelection).destination)
        // Unlike the other handlers, this one reads viewOrThrow rather than the nullable view.
        viewOrThrow.findController()?.navigateToDestination(
            "ondemand/trips",
            args,
            SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler())
        )
    }

    fun openJourneyPlan(journey: Journey) {

        val bottomNavigationController = bottomNavigationFactory.create()
        bottomNavigationController.addLifecycleListener(
            object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                override fun postAttach(controller: Controller, view: View) {
                    bottomNavigationController.openUri("app://home".toUri(), null, null, false)
                    bottomNavigationController.removeLifecycleListener(this)
                }
            }
        )

        val args = Bundle()
        args.putString(
            "key.startNavRoute",
            JourneyDetailsNavDirection(
                JourneyDetailsNavDirection.JourneyDetailsId.Journey(journey.id)
            ).destination
        )
        // The plan screen is resolved from its route pattern, with the journey's details route as
        // its start route; the result is used only when a router exists.
        val navControllerSelection = simpleControllerNavigator.navigate(
            "journey/plan/{planJourneyDetails}",
            args
        )

        val router = navigation.navController
        if (router != null) {
            val bottomNavigationTransaction = RouterTransaction.with(bottomNavigationController)
                .tag("BottomNavigationController")
            // Throws if the route could not be resolved, but only after a router has been found.
            requireNotNull(navControllerSelection)
            // The bottom navigation controller is listed first so it sits under the plan screen,
            // and the whole replacement fades.
            router.setBackstack(
                listOf(
                    bottomNavigationTransaction,
                    RouterTransaction.with(navControllerSelection.controller)
                        .popChangeHandler(FadeChangeHandler())
                        .pushChangeHandler(FadeChangeHandler())
                ),
                FadeChangeHandler()
            )
        }
    }

    companion object {
        /**
         * Pushes the prompt only when the stream says so and the top-of-backstack check for
         * PreferredProviderController comes back false; the pushed controller gets that same tag.
         * Example: if the stream emits true twice while the first prompt is still on top, the
         * second emission finds the tag there and pushes nothing.
         */
        private fun showPreferredProviderPrompt(
            router: Router,
            screen: HomeController,
            shouldShowPreferredProviderPrompt: Boolean
        ) {
            lazyLogger.debug {
                "PreferredProviderChecker shouldShowPreferredProviderPrompt=$shouldShowPreferredProviderPrompt"
            }
            val isPromptOnTop = isTagOnTopOfBackstack(router, "PreferredProviderController")
            if (shouldShowPreferredProviderPrompt && !isPromptOnTop) {
                screen.analyticsTracker.trackEvent("PreferredProviderSelectorSetup")
                // navigate may return null, and then nothing is pushed.
                screen.simpleControllerNavigator.navigate("app://preferredprovider", tag = "PreferredProviderController")
                    ?.let { router.pushController(it) }
            }
        }
    }
}
