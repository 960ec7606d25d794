/*
 * Shows the on-demand booking details sheet, binds its view model to the attached view, and turns
 * cancellation dialog results into navigation. Dependencies are injected when a context first
 * becomes available. When the view is created, the view model is bound to a view component. On
 * attach, the controller tracks analytics and starts observing dialog results for its own
 * deep-link route. The BookingController built in the Dagger module opens a non-dismissible dialog
 * for a cancellation. The dialog's button result comes back here through handleBottomAction, which
 * either returns to the planner or resets the stack to the bottom navigation.
 */
package app.booking

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import app.base.BaseBindingFragment
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.hasBackStackEntryForRoute
import app.conductor.nav.setDefaultNavAnimations
import app.conductor.nav.setSlideNavAnimations
import injection.inject
import app.dialog2.DialogRoute
import app.ext.createDialIntent
import app.journey.navigation.BookingCancelRoute
import app.journey.navigation.BookingDetailsRoute
import app.map5.MapLifecycleListener
import app.nav.PlanJourneyNavDirection
import app.ondemand.R
import app.ondemand.binding.BottomSheetBookingBinding
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import app.tracking.Tracker
import app.transit4.EnrichedTransitMode
import app.ui6.BottomNavigationFactory
import androidx.lifecycle.findViewTreeLifecycleOwner
import booking2.Booking.CancellationCause
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import app.resources.R as ResourcesR

class OnDemandDetailController(args: Bundle? = null) : BaseBindingFragment<BottomSheetBookingBinding>(args) {

    init {
        // Built during construction, before any lifecycle callback runs; the instance is not kept
        // in a field.
        MapLifecycleListener(this, logger)
    }

    override val layoutId: Int = R.layout.bottom_sheet_booking

    @Inject lateinit var viewComponentFactory: ViewComponentBase.ViewComponentFactory

    @Inject lateinit var viewModel: OnDemandDetailViewModel

    @Inject lateinit var navigation: NavigationHost

    @Inject lateinit var analyticsTracker: Tracker

    @Inject lateinit var bottomNavigationFactory: BottomNavigationFactory

    /**
     * Ensures the result LiveData is observed once per view, because onAttach can run several
     * times for the same view; onDestroyView resets it so a new view observes again.
     */
    private var resultObserved = false

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The disposable returned by bind goes into the same disposables collection that was
        // passed to attach.
        getDisposables() += viewModel.bind(viewComponentFactory.attach(view, getDisposables()))
    }

    override fun createBinding(view: View): BottomSheetBookingBinding = BottomSheetBookingBinding.bind(view)

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The activity-level event is sent only when an activity is present; the plain event is
        // always sent.
        activity?.also { analyticsTracker.trackEventOnActivity(it, "nav_ondemand_detail") }
        analyticsTracker.trackEvent("OnDemandDetailsView")
        // Throws when the controller was not opened through a deep-link route; that route is
        // passed as both arguments to getResultLiveData.
        val route = requireNotNull(getRouteFromDeepLink())
        if (!resultObserved) {
            resultObserved = true
            // Results are observed with the view's tree lifecycle owner, which must exist once the
            // view is attached, or requireNotNull throws.
            view.getResultLiveData<DialogRoute.DialogResult>(route, route)
                .observe(requireNotNull(view.findViewTreeLifecycleOwner())) { handleBottomAction(it) }
        }
    }

    /**
     * Reacts to the button action id sent back by a cancellation dialog; any id other than the two
     * handled is ignored.
     */
    private fun handleBottomAction(result: DialogRoute.DialogResult) {
        when (result.actionId) {
            "replanActionId" -> {
                val navController = findNavControllerForFragment()
                // True only when the plan destination is on the back stack.
                val startPlanningJourney =
                    navController?.hasBackStackEntryForRoute(PlanJourneyNavDirection.route)

                // Comparing with true treats a missing nav controller (null) the same as the
                // planner not being on the back stack.
                if (startPlanningJourney == true) {
                    // Pops back to the existing planning destination and keeps it, because
                    // inclusive is false.
                    findNavControllerForFragment()?.popBackStack(
                            PlanJourneyNavDirection.route, false)
                } else {
                    // Otherwise a fresh bottom navigation controller replaces the whole stack and
                    // opens the plan screen once it is attached.
                    val bottomNavigationController = bottomNavigationFactory.create()
                    bottomNavigationController.addLifecycleListener(object : Controller.LifecycleListener() {
                        override fun postAttach(controller: Controller, view: View) {
                            // Open the plan screen once, then stop listening.
                            bottomNavigationController.openUri(
                                    Uri.parse("app://plan"), null, null, false)
                            // Removing itself means later re-attaches of the same controller do
                            // not open the plan screen again.
                            bottomNavigationController.removeLifecycleListener(this)
                        }
                    })

                    // When the root nav controller is null, the stack is left unchanged.
                    navigation.navController?.setBackstack(
                        listOf(
                            RouterTransaction.with(bottomNavigationController)
                                .tag("BottomNavigationController")
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(VerticalChangeHandler())
                        ),
                        null
                    )
                }
            }
            "homeActionId" -> {
                val bottomNavigationController = bottomNavigationFactory.create()

                // Home resets the stack to only the bottom navigation with a fade, without opening
                // any particular screen inside it.
                navigation.navController?.setBackstack(
                    listOf(
                        RouterTransaction.with(bottomNavigationController).tag("BottomNavigationController")),
                    FadeChangeHandler())
            }
        }
    }

    override fun onContextAvailable(context: Context) {
        // Injects only once, so a later context after injection skips it; injection happens before
        // the superclass handles the context.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
        super.onContextAvailable(context)
    }

    override fun onDestroyView(view: View) {
        // Lets the next view created for this controller register its own result observer in
        // onAttach.
        resultObserved = false

        super.onDestroyView(view)
    }

    override fun onDestroy() {
        // Guards a controller destroyed before injection ran, where reading viewModel would throw.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    companion object

    /**
     * Subcomponent that injects this controller, created through its Builder factory.
     */
    @Subcomponent
    interface ControllerSubcomponent : AndroidInjector<OnDemandDetailController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<OnDemandDetailController>
    }

    /**
     * Provides the booking id and the BookingController, both built from the controller instance
     * being injected.
     */
    @Module
    interface ControllerModule {

        @Module
        companion object Providers {

            /**
             * Reads the id from the controller's arguments and throws when they carry none.
             */
            @Provides
            fun provideBookingId(controller: OnDemandDetailController): String
                = requireNotNull(BookingDetailsRoute.getBookingId(controller.args))

            /**
             * Builds the callbacks that need the controller itself: dialing, cancellation dialogs,
             * opening the cancel screen and closing.
             */
            @Provides
            fun provideDetailNavigator(
                controller: OnDemandDetailController,
                analyticsTracker: Tracker
            ): BookingController {
                return object : BookingController {

                    /**
                     * The call is tracked before the dial intent for the given number is started.
                     */
                    override fun callPhone(msisdn: String) {
                        analyticsTracker.trackEvent("OnDemandCall")
                        controller.startActivity(msisdn.createDialIntent())
                    }

                    override fun cancelBooking(cause: CancellationCause?, transitMode: EnrichedTransitMode) {
                        // Throws if the controller's resources are unavailable.
                        val res = controller.resourcesOrThrow

                        // Message with the name of the transit mode and its support phone number.
                        val message = res.getString(
                            ResourcesR.string.journey_cancelled_text,
                            transitMode.name,
                            transitMode.bookingOptions?.support?.phone)

                        // Each cause picks its dialog texts. All three dialogs use the same replan
                        // and home action ids and return their result to this controller's
                        // deep-link route, where handleBottomAction reads it.
                        when (cause) {
                            // Only this case shows the composed message with the transit mode name
                            // and support phone.
                            CancellationCause.NO_DRIVERS_AVAILABLE -> {
                                val navController = controller.findNavControllerForFragment()
                                // Without a nav controller, no dialog is shown for this cause.
                                if (navController != null) {
                                    // Not dismissible, so the dialog closes only through the
                                    // replan or home button.
                                    val dialogRoute = DialogRoute(
                                        header = res.getString(ResourcesR.string.journey_cancelled_no_driver_title),
                                        description = message,
                                        positiveButtonText = res.getString(ResourcesR.string.journey_cancelled_no_driver_replan_button),
                                        positiveButtonActionId = "replanActionId",
                                        negativeButtonText = res.getString(ResourcesR.string.journey_cancelled_no_driver_home_button),
                                        negativeButtonActionId = "homeActionId",
                                        returnResultToRoute = controller.getRouteFromDeepLink(),
                                        isDismissible = false
                                    )
                                    navController.navigate(dialogRoute.destination,
                                        navOptions { setDefaultNavAnimations() }
                                    )
                                }
                            }
                            CancellationCause.NO_SHOW -> {
                                val navController = controller.findNavControllerForFragment()

                                if (navController != null) {
                                    val dialogRoute = DialogRoute(
                                        header = res.getString(
                                                ResourcesR.string.dialog_driver_no_show_title),
                                        description = res.getString(
                                                ResourcesR.string.dialog_driver_no_show_message),
                                        positiveButtonText = res.getString(
                                                ResourcesR.string.dialog_btn_driver_no_show_replan),
                                        positiveButtonActionId = "replanActionId",
                                        negativeButtonText = res.getString(
                                                ResourcesR.string.dialog_btn_driver_no_show_home),
                                        negativeButtonActionId = "homeActionId",
                                        returnResultToRoute = controller.getRouteFromDeepLink(),
                                        isDismissible = false)
                                    navController.navigate(dialogRoute.destination,
                                            navOptions { setDefaultNavAnimations() })
                                }
                            }
                            // All remaining causes and a null cause share the generic
                            // cancelled-by-company dialog.
                            CancellationCause.RIDER_CANCELLED, CancellationCause.DRIVER_CANCELLED,
                            CancellationCause.ADMIN_CANCELLED, CancellationCause.OTHER,
                            null -> {
                                val navController = controller.findNavControllerForFragment()

                                if (navController != null) {
                                    val dialogRoute = DialogRoute(
                                        header = res.getString(
                                                ResourcesR.string.dialog_driver_rider_cancelled_by_taxi_company_title),
                                        description = res.getString(
                                                ResourcesR.string.dialog_driver_rider_cancelled_by_taxi_company_message),
                                        positiveButtonText = res.getString(
                                                ResourcesR.string.dialog_btn_driver_rider_cancelled_by_taxi_company_replan),
                                        positiveButtonActionId = "replanActionId",
                                        negativeButtonText = res.getString(
                                                ResourcesR.string.dialog_btn_driver_rider_cancelled_by_taxi_company_home),
                                        negativeButtonActionId = "homeActionId",
                                        returnResultToRoute = controller.getRouteFromDeepLink(),
                                        isDismissible = false)
                                    navController.navigate(dialogRoute.destination,
                                            navOptions { setDefaultNavAnimations() })
                                }
                            }
                        }
                    }

                    override fun navigateToCancel(bookingId: String) {
                        // Throws when no nav controller is found, unlike the other callbacks,
                        // which skip silently.
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            BookingCancelRoute(bookingId, PlanJourneyNavDirection.route, false).destination,
                            navOptions { setSlideNavAnimations() })
                    }

                    /**
                     * Pops one entry, and does nothing without a nav controller.
                     */
                    override fun close() {
                        controller.findNavControllerForFragment()?.popBackStack()
                    }
                }
            }
        }

    }
}
