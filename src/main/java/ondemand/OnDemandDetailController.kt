/*
 * Hosts the on-demand booking detail view. Injection supplies a view model, which is bound to the
 * attached view components and cleared when the controller is destroyed. The Dagger-provided
 * navigation opens booking details or shows a non-dismissible cancellation dialog, and that dialog
 * sends its result back to this controller's route. onAttach observes that result once per view.
 * handleBottomNavigationAction then turns the home action into a rebuilt back stack, and the
 * re-plan action into either a pop to the planner or a rebuilt back stack.
 */
package ondemand

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import app.base.BaseViewController
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.hasBackStackEntryForRoute
import app.conductor.nav.setDefaultNavAnimations
import injection.inject
import app.dialog2.DialogRoute
import app.journey.navigation.BookingConfirmedRoute
import app.journey.navigation.BookingDetailsRoute
import app.journey.navigation.BookingSchedulingRoute
import app.nav.PlanJourneyNavDirection
import app.ondemand.resources.LayoutIds
import app.resources.ResourceIds
import app.tracking.Tracker
import app.transit4.EnrichedTransitMode
import app.ui6.BottomNavigationFactory
import booking2.Booking
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import dagger.Provides
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import io.reactivex.rxkotlin.plusAssign
import navigation.NavigationHost

@Suppress("unused")
class OnDemandDetailController(args: Bundle? = null) : BaseViewController(args) {

    /**
     * Set by inject(this) in onContextAvailable; onDestroy checks isInitialized because
     * destruction can happen before injection ran.
     */
    internal lateinit var viewModel: OnDemandSchedulingViewModel
    override val layoutId: Int = LayoutIds.onDemandDetail

    // The dialog results are observed once per view: each attach would add another observer.
    private var resultObserved = false

    /**
     * Must run after injection, since both viewComponentFactory and viewModel are lateinit fields
     * filled by inject.
     */
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The attached screen shares the controller's disposables, so its subscriptions end
        // together with the binding made on the next line.
        val screen = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(screen)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The route is required on every attach, even when results are already observed, so a
        // controller without a deep-link route fails here each time.
        val route = getRouteFromDeepLink() ?: throw IllegalArgumentException("Required value was null.")
        if (resultObserved) return
        resultObserved = true
        // The route serves as both key arguments, matching returnResultToRoute in the cancellation
        // dialogs, so their button results arrive on this LiveData.
        val resultLiveData = view.getResultLiveData<DialogRoute.DialogResult>(route, route)
        // Without a view-tree lifecycle owner the observation cannot be scoped, so the attach
        // fails instead of observing forever.
        val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Required value was null.")
        // The lambda captures this controller, and every result, whatever its actionId, goes to
        // handleBottomNavigationAction.
        resultLiveData.observe(lifecycleOwner, FunctionWrapper<DialogRoute.DialogResult> { result -> handleBottomNavigationAction(this, result) })
    }

    /**
     * Injecting before super ensures the fields exist by the time the base class handles the
     * context; the isInitialized check keeps a second context from injecting again.
     */
    override fun onContextAvailable(context: Context) {
        if (!::viewModel.isInitialized) inject(this)
        super.onContextAvailable(context)
    }

    /**
     * Clearing the flag lets the next view's onAttach register a new observer on that view's
     * lifecycle owner.
     */
    override fun onDestroyView(view: View) {
        resultObserved = false
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    interface DetailNavigationFactory {
        companion object {
            /**
             * Reads the booking id from the controller args; a missing id fails construction of
             * the graph.
             */
            @Provides fun bookingId(controller: OnDemandDetailController): String =
                BookingSchedulingRoute.getBookingId(controller.args) ?: throw IllegalArgumentException("Required value was null.")

            /**
             * Every navigate and pop uses a safe call, so each action does nothing when no nav
             * controller is found.
             */
            @Provides fun navigation(controller: OnDemandDetailController): OnDemandDetailScreenNavigation = object : OnDemandDetailScreenNavigation {
                override fun openBookingDetails(bookingId: String) {
                    val bookingDetailsRoute = BookingDetailsRoute(bookingId)
                    // currentTripOptions pops this screen off the back stack, so Back from booking
                    // details skips the scheduling screen.
                    controller.findNavControllerForFragment()?.navigate(bookingDetailsRoute.destination, navOptions { currentTripOptions(this) })
                }

                override fun openFutureBookingDetails(bookingId: String) {
                    val bookingConfirmedRoute = BookingConfirmedRoute(bookingId)
                    // Same popping as for current trips, but the target is the confirmed-booking
                    // screen used for future trips.
                    controller.findNavControllerForFragment()?.navigate(bookingConfirmedRoute.destination, navOptions { upcomingTripOptions(this) })
                }

                override fun showBookingCancelled(cause: Booking.CancellationCause?, transitMode: EnrichedTransitMode) {
                    val res = controller.resourcesOrThrow
                    val tripType = transitMode.name
                    val supportPhone = transitMode.bookingOptions?.support?.phone
                    // Only the NO_DRIVERS_AVAILABLE dialog uses this formatted message; the other
                    // branches read fixed strings.
                    val message = res.getString(ResourceIds.cancelledMessageFormat, tripType, supportPhone)

                    // A null cause is grouped with the generic cancellation causes, so an unknown
                    // reason still shows the plain cancelled dialog.
                    when (cause) {
                        null,
                        Booking.CancellationCause.ADMIN_CANCELLED,
                        Booking.CancellationCause.DRIVER_CANCELLED,
                        Booking.CancellationCause.RIDER_CANCELLED,
                        Booking.CancellationCause.OTHER -> {
                            // No popUpTo here, so the dialog opens over this screen; isDismissible
                            // = false forces the user to choose re-plan or home.
                            controller.findNavControllerForFragment()?.navigate(
                                DialogRoute(
                                    header = res.getString(ResourceIds.cancelledTitle),
                                    description = res.getString(ResourceIds.cancelledMessage),
                                    positiveButtonText = res.getString(ResourceIds.cancelledReplanLabel),
                                    positiveButtonActionId = "replanActionId",
                                    negativeButtonText = res.getString(ResourceIds.cancelledHomeLabel),
                                    negativeButtonActionId = "homeActionId",
                                    returnResultToRoute = controller.getRouteFromDeepLink(),
                                    isDismissible = false
                                ).destination,
                                navOptions { cancelledNavOptions(this) }
                            )
                        }
                        // Same two actions as the generic dialog, but the description carries the
                        // trip type and support phone from the transit mode.
                        Booking.CancellationCause.NO_DRIVERS_AVAILABLE -> {
                            controller.findNavControllerForFragment()?.navigate(
                                DialogRoute(
                                    header = res.getString(ResourceIds.noDriversTitle),
                                    description = message,
                                    positiveButtonText = res.getString(ResourceIds.noDriversReplanLabel),
                                    positiveButtonActionId = "replanActionId",
                                    negativeButtonText = res.getString(ResourceIds.noDriversHomeLabel),
                                    negativeButtonActionId = "homeActionId",
                                    returnResultToRoute = controller.getRouteFromDeepLink(),
                                    isDismissible = false
                                ).destination,
                                navOptions { standardNavOptions(this) }
                            )
                        }
                        // The no-show dialog has its own title, message and labels, and the same
                        // action ids and result route.
                        Booking.CancellationCause.NO_SHOW -> {
                            controller.findNavControllerForFragment()?.navigate(
                                DialogRoute(
                                    header = res.getString(ResourceIds.noShowTitle),
                                    description = res.getString(ResourceIds.noShowMessage),
                                    positiveButtonText = res.getString(ResourceIds.noShowReplanLabel),
                                    positiveButtonActionId = "replanActionId",
                                    negativeButtonText = res.getString(ResourceIds.noShowHomeLabel),
                                    negativeButtonActionId = "homeActionId",
                                    returnResultToRoute = controller.getRouteFromDeepLink(),
                                    isDismissible = false
                                ).destination,
                                navOptions { noticeNavOptions(this) }
                            )
                        }
                    }
                }

                // Pops only the top back-stack entry, which removes this screen.
                override fun close() {
                    controller.findNavControllerForFragment()?.popBackStack()
                }

                // The caller passes the builder as both receiver and argument, so popUpTo and the
                // animations apply to the same options. Inclusive popping removes this route too.
                // The call throws if the controller has no deep-link route.
                private fun NavOptionsBuilder.upcomingTripOptions(navOptions: NavOptionsBuilder) {
                    navOptions.popUpTo(controller.getRouteFromDeepLink() ?: throw IllegalArgumentException("Required value was null.")) { inclusive = true }
                    setDefaultNavAnimations()
                }

                private fun NavOptionsBuilder.currentTripOptions(navOptions: NavOptionsBuilder) {
                    navOptions.popUpTo(controller.getRouteFromDeepLink() ?: throw IllegalArgumentException("Required value was null.")) { inclusive = true }
                    setDefaultNavAnimations()
                }

                // Like the notice and cancelled variants below, this only applies the default
                // animations and leaves the back stack unchanged.
                private fun NavOptionsBuilder.standardNavOptions(navOptions: NavOptionsBuilder) {
                    setDefaultNavAnimations()
                }

                private fun NavOptionsBuilder.noticeNavOptions(navOptions: NavOptionsBuilder) {
                    setDefaultNavAnimations()
                }

                private fun NavOptionsBuilder.cancelledNavOptions(navOptions: NavOptionsBuilder) {
                    setDefaultNavAnimations()
                }
            }
        }
    }

    /**
     * Dagger injector for this controller; inject(this) in onContextAvailable fills the lateinit
     * fields through it.
     */
    interface Subcomponent : AndroidInjector<OnDemandDetailController> {
        abstract class Builder : AndroidInjector.Factory<OnDemandDetailController>
    }
    /**
     * Used in onViewCreated to attach the view components that the view model binds to.
     */
    internal lateinit var viewComponentFactory: SchedulingScreen.Params
    /**
     * Its navController owns the router back stack that the home and re-plan actions replace.
     */
    lateinit var navigation: NavigationHost
    lateinit var presenter: Tracker
    /**
     * Creates a new bottom-navigation controller each time the home or re-plan path needs one.
     */
    lateinit var bottomNavigationFactory: BottomNavigationFactory

    companion object {

        /**
         * Dispatches on the dialog's action id. Ids other than the two matched below are ignored.
         * For example, "homeActionId" replaces the whole router stack with a single fresh bottom
         * navigation, using a fade.
         */
        fun handleBottomNavigationAction(controller: OnDemandDetailController, result: DialogRoute.DialogResult) {
            when (result.actionId) {
                "homeActionId" -> {
                    // Home
                    controller
                        .bottomNavigationFactory
                        .create()
                        .let { bottomNavigation ->
                            controller.navigation.navController?.setBackstack(
                                listOf(
                                    RouterTransaction
                                        .with(bottomNavigation)
                                        .tag("BottomNavigationController")
                                ),
                                FadeChangeHandler()
                            )
                        }
                }
                "replanActionId" -> {
                    // Re-plan: go back to the planner if it is on the back stack, otherwise rebuild the bottom navigation on the plan tab
                    val navController = controller.findNavControllerForFragment()
                    // With a null nav controller, or no planner entry on its back stack, control
                    // falls through to rebuilding the bottom navigation. A non-inclusive pop
                    // leaves the planner as the visible screen.
                    if (navController != null && navController.hasBackStackEntryForRoute(PlanJourneyNavDirection.route)) navController.popBackStack(PlanJourneyNavDirection.route, inclusive = false)
                    else {
                        val bottomNavigation = controller.bottomNavigationFactory.create()
                        // The plan tab cannot be opened before the bottom navigation has a view,
                        // so opening is deferred to postCreateView.
                        bottomNavigation.addLifecycleListener(object : Controller.LifecycleListener() {

                            // Opens the plan tab once the bottom navigation view exists, then stops listening
                            override fun postCreateView(controller: Controller, view: View) {
                                bottomNavigation.openUri(Uri.parse("app://plan"), null, null, false)
                                // Removing the listener keeps later view recreations from
                                // reopening the plan tab.
                                bottomNavigation.removeLifecycleListener(this)
                            }
                        })
                        // Setting a one-entry back stack drops this screen and everything under
                        // it. Push and pop handlers are set on the transaction, and null is passed
                        // for the back-stack change itself.
                        controller.navigation.navController?.setBackstack(
                            listOf(
                                RouterTransaction
                                    .with(bottomNavigation)
                                    .tag("BottomNavigationController")
                                    .pushChangeHandler(HorizontalChangeHandler())
                                    .popChangeHandler(VerticalChangeHandler())
                            ),
                            null
                        )
                    }
                }
            }
        }
    }
}
