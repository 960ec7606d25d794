/*
 * Hosts the screen's view. On context it injects the view model, view-component factory and
 * tracker through the Dagger subcomponent below, binds the view model to the attached view
 * component when the view is created, and clears it when the view is destroyed. Each attach logs
 * analytics and re-subscribes to navigation results stored on this route's back-stack entry,
 * turning them into a back-stack pop or a SendMsisdnOtp action. The module provides a source read
 * from the arguments, the activity lifecycle and a navigator whose methods look up the current nav
 * controller, router, view or activity at call time.
 */
package jalbenix

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import agreements.AgreementsPagerRoute
import app.base.BaseBindingFragment
import app.binding4.ControllerLayoutBinding
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.setFadeNavAnimations
import app.conductor.nav.setSlideNavAnimations
import app.ext.openAppSettings
import app.ext.openLocationSettings
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import injection.inject
import app.journey.navigation.BookingConfirmedRoute
import app.journey.navigation.BookingRoute
import app.ondemand3.BookingDetails
import app.journey.navigation.BookingDetailsRoute
import app.journey.navigation.BookingSchedulingRoute
import app.journey.ui.R
import app.journey3.JourneyDetailsVerifyMsisdnDialog
import app.logging.ControllerLifecycleLogger
import app.mvi.Screen
import app.nav.JourneyDetailsNavDirection
import app.nav.PlanJourneyNavDirection
import app.nav.DordeNexNavDirection
import app.navigation.verification.MsisdnVerificationRoute
import app.navigation.verification.NavIcon
import app.resources.ResourceIds
import app.tracking.Tracker
import app.norretor.model.Alert
import app.ui6.BottomNavigationFactory
import app.webview.WebViewRoute
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import journey2.ExactAlarmHelper
import navigation.NavigationHost
import navigation2.SimpleControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController

/**
 * The optional args bundle holds the journey or leg id that createJalbeNixSource reads.
 */
internal class JalbeNixController @JvmOverloads constructor(
    args: Bundle? = null
) : BaseBindingFragment<ControllerLayoutBinding>(args) {

    private val presenter = ControllerLifecycleLogger(this, logger)

    @Inject
    lateinit var viewModel: JalbeNixViewModel

    @Inject
    lateinit var viewComponentFactory: DetailBase.Factory

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId: Int = R.layout.controller_layout

    /** The result streams the last attach observes; each attach gets new ones from getResultLiveData. */
    private var resultStreams: List<androidx.lifecycle.LiveData<*>> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // bind takes the view component attached to this view, and its returned disposable joins
        // the same disposable set that the view component also receives.
        getDisposables() += viewModel.bind(viewComponentFactory.attach(view, getDisposables()))

        super.onViewCreated(view, savedViewState)
    }

    override fun createBinding(view: View): ControllerLayoutBinding {
        return ControllerLayoutBinding.bind(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Both analytics events are sent on every attach, not once per screen, so each return to
        // this screen is counted again.
        analyticsTracker.trackEvent("PlanViewTrip")
        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_travel_tools_journey_detail")

        // Both lookups use !! and throw if no nav controller is found or no deep-link route is
        // returned; getBackStackEntry also throws if that route is not on the back stack.
        val navController = findNavControllerForFragment()!!
        val agreementNavBackRoute = getRouteFromDeepLink()!!
        val agreementNavBackStackEntry = navController.getBackStackEntry(agreementNavBackRoute)
        // Results are read from the deep-link route's entry, the same route that
        // openAccountAgreements passes to the agreements pager.
        val resultLiveData = view.getResultLiveData<Boolean>(requireNotNull(getRouteFromDeepLink()), KEY_ACCOUNT_AGREEMENT_RESULT)

        // Each attach creates new observers owned by the same back-stack entry; removing the
        // previous streams' observers first keeps one observer per stream, so a single true result
        // pops only once.
        resultStreams.forEach { it.removeObservers(agreementNavBackStackEntry) }
        resultLiveData.observe(agreementNavBackStackEntry) {
            // A true agreement result pops one entry from the nav controller; false is ignored.
            if (it) {
                requireNotNull(findNavControllerForFragment()).popBackStack()
            }
        }

        val msisdnResultLiveData = view.getResultLiveData<Int?>(
            requireNotNull(getRouteFromDeepLink()),
            VERIFY_MSISDN_KEY
        )

        // Kept so the next attach can detach the observers of both streams.
        resultStreams = listOf(resultLiveData, msisdnResultLiveData)
        msisdnResultLiveData.observe(agreementNavBackStackEntry) {
            // Only the value 1 triggers an OTP send; null and any other number are ignored.
            if (it == 1) {
                viewModel.send(JalbeNixAction.SendMsisdnOtp)
            }
        }
    }

    override fun onContextAvailable(context: Context) {
        // Injection runs before super so the lateinit fields are already set when the base-class
        // work that follows runs.
        inject(this)
        super.onContextAvailable(context)
    }

    override fun onDestroyView(view: View) {
        // The guard avoids UninitializedPropertyAccessException when the view is destroyed without
        // injection having run.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    @Subcomponent(
        modules = [
            JalbeNixModule::class,
        ]
    )
    /**
     * Dagger.android injector for this controller; its factory binds the controller instance,
     * which the providers below receive as controller.
     */
    internal interface JalbeNixSubcomponent : AndroidInjector<JalbeNixController> {

        @Subcomponent.Factory
        abstract class JalbeNixSubcomponentBuilder : AndroidInjector.Factory<JalbeNixController> {
        }
    }

    @Module
    internal abstract class JalbeNixModule {

        @Module
        internal companion object JalbeNixProviders {

            @Provides
            fun createJalbeNixSource(controller: JalbeNixController): JalbeNixSource {
                // A journey id takes precedence. With both ids present the source is
                // InitialJourney, with only a leg id it is InitialLegId, and with neither
                // requireNotNull throws IllegalArgumentException.
                val id = JourneyDetailsNavDirection.getJourneyId(controller.args)
                return if (id != null) {
                    JalbeNixSource.InitialJourney(id)
                } else {
                    JalbeNixSource.InitialLegId(requireNotNull(JourneyDetailsNavDirection.getLegId(controller.args)))
                }
            }

            @Provides
            fun createNavigator(
                controller: JalbeNixController,
                navigation: NavigationHost,
                bottomNavigationFactory: BottomNavigationFactory,
                simpleControllerNavigator: SimpleControllerNavigator
            ): JalbeNixNavigator {
                // Each method looks up what it needs when called: requireNotNull throws when no
                // nav controller is found, while the findController() calls are skipped when it
                // returns null.
                return object : JalbeNixNavigator {

                    override suspend fun openAppSettings() {
                        controller.activityOrThrow.openAppSettings()
                    }

                    override suspend fun showInfoSheet() {
                        controller.activityOrThrow.openLocationSettings()
                    }

                    override suspend fun showHelpSheet() {
                        controller.activityOrThrow.openLocationSettings()
                    }

                    override fun openOnDemandBooking(bookingDetails: BookingDetails) {
                        // Slide animations are used for the booking, ticket, receipt, web view and
                        // alert destinations; fades are used for the dialog, agreements and
                        // verification destinations.
                        requireNotNull(controller.findNavControllerForFragment())
                            .navigate(BookingRoute(bookingDetails).destination, navOptions { setSlideNavAnimations() })
                    }

                    override fun openBooking(bookingId: String) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            BookingConfirmedRoute(bookingId).destination,
                            navOptions { setSlideNavAnimations() }
                        )
                    }

                    override fun openTicketDetails(bookingId: String) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            BookingSchedulingRoute(bookingId).destination,
                            navOptions { setSlideNavAnimations() }
                        )
                    }

                    override fun openBookingReceipt(bookingId: String) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            BookingDetailsRoute(bookingId).destination,
                            navOptions { setSlideNavAnimations() }
                        )
                    }

                    override fun openWebView(url: String) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        // Only the url varies; the title resource, the two string arguments and
                        // the flag are the same for every web view this screen opens.
                        navController.navigate(
                            WebViewRoute(
                                url,
                                ResourceIds.toolbarTitle,
                                "TransitSecurityDartWebView",
                                "success.html",
                                true
                            ).destination,
                            navOptions { setSlideNavAnimations() }
                        )
                    }

                    override fun openMoreOptions() {
                        // Unlike most methods here, this finds the nav controller from the view
                        // and navigates using the verification dialog's tag as its route.
                        val navController = Navigation.findNavController(controller.viewOrThrow)
                        navController.navigate(
                            JourneyDetailsVerifyMsisdnDialog.getTag(),
                            navOptions { setFadeNavAnimations() }
                        )
                    }

                    override fun openAccountAgreements(agreementIds: List<Long>) {
                        // Passes the same deep-link route whose back-stack entry onAttach watches
                        // for KEY_ACCOUNT_AGREEMENT_RESULT.
                        val agreementsRoute = AgreementsPagerRoute(agreementIds, true, controller.getRouteFromDeepLink())
                        val navController = Navigation.findNavController(controller.viewOrThrow)
                        navController.navigate(
                            agreementsRoute.destination,
                            navOptions { setFadeNavAnimations() }
                        )
                    }

                    override suspend fun ensureNotificationsEnabled(): Boolean {
                        // The cast throws ClassCastException if the host activity is not a
                        // ComponentActivity; the helper's Boolean is returned unchanged.
                        return ExactAlarmHelper.requestExactAlarmPermission(controller.activityOrThrow as ComponentActivity)
                    }

                    override fun showBottomNavigation() {
                        // Replaces the whole Conductor root with a new bottom navigation
                        // controller, dropping everything behind it; nothing happens when the host
                        // has no navController.
                        navigation.navController?.setRoot(
                            RouterTransaction.with(
                                bottomNavigationFactory.create()
                            ).tag(
                                "BottomNavigationController"
                            )
                                    .pushChangeHandler(FadeChangeHandler())
                                .popChangeHandler(FadeChangeHandler())
                        )
                    }

                    override fun openMsisdnEnrollment() {
                        val options = SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler())
                        // Navigates by URI with fades for push and pop; nothing happens if no
                        // Conductor controller is found from the view.
                        controller.viewOrThrow.findController()?.navigateToUri(
                            Uri.parse("app://msisdnenrollment"),
                            simpleNavOptions = options
                        )
                    }

                    override fun openPlanJourney(planJourneyDetails: PlanJourneyDetails) {
                        // popBackStack with inclusive and saveState both false returns true when
                        // the plan destination is on the stack, leaving that destination on top.
                        val rootNavController = requireNotNull(controller.findNavControllerForFragment())
                        // Rebuild the back stack only when no plan journey destination is already on it.
                        if (!rootNavController.popBackStack(PlanJourneyNavDirection(planJourneyDetails).destination, false, false)) {
                            val bottomNavigationController = bottomNavigationFactory.create()
                            // Opens the plan tab once, as soon as the bottom navigation view exists.
                            bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                                override fun postCreateView(controller: Controller, view: View) {
                                    bottomNavigationController.openUri(Uri.parse("app://plan"), null, null, false)
                                    // Removing the listener inside its own callback stops later
                                    // view recreations of the bottom navigation from reopening the
                                    // plan tab.
                                    bottomNavigationController.removeLifecycleListener(this)
                                }
                            })
                            val bundle = Bundle()
                            // The plan destination string travels under key.startNavRoute in the
                            // bundle given to the navigator for the journey controller.
                            bundle.putString("key.startNavRoute", PlanJourneyNavDirection(planJourneyDetails).destination)
                            val bottomNavigationRoute = RouterTransaction.with(bottomNavigationController)
                                .tag("BottomNavigationController")
                            // requireNotNull throws if the navigator returns no transaction for
                            // the route pattern, before the router's back stack is touched.
                            val planJourneyRoute = requireNotNull(
                                simpleControllerNavigator.navigate(
                                    "journey/plan/{planJourneyDetails}",
                                    bundle,
                                    SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler()),
                                    tag = "JourneyController"
                                )
                            )

                            // Example: with no plan entry found, the router's stack becomes bottom
                            // navigation then journey plan, so leaving the plan screen lands on
                            // the bottom navigation instead of this screen.
                            controller.router.setBackstack(
                                listOf(bottomNavigationRoute, planJourneyRoute),
                                FadeChangeHandler()
                            )
                        }
                    }

                    override fun openMsisdnVerification(msisdn: String) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            MsisdnVerificationRoute(
                                msisdn,
                                NavIcon.CROSS,
                            ).destination,
                            navOptions { setFadeNavAnimations() }
                        )
                    }

                    override fun onDismiss() {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        // Pops only the top entry of the nav controller's back stack.
                        navController.popBackStack()
                    }

                    override fun openAlerts(alerts: List<Alert>) {
                        val navController = requireNotNull(controller.findNavControllerForFragment())
                        navController.navigate(
                            DordeNexNavDirection(alerts).destination,
                            navOptions { setSlideNavAnimations() }
                        )
                    }

                    override fun openCatalogItem(catalogItemId: Long) {
                        val params = Bundle()
                        // The catalog screen receives the id under catalog_node_id; the vertical
                        // handlers animate both push and pop.
                        params.putLong("catalog_node_id", catalogItemId)

                        controller.viewOrThrow.findController()?.navigateToUri(
                            Uri.parse("app://catalog/accordion"),
                            params,
                            SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
                        )
                    }

                    // Adverts come from the advert stand-in, which serves none: there is no advert to open.
                    override fun openAdvert() = Unit

                    override fun openBarcode() {
                        // Opens the barcode destination by name with fades; skipped when no
                        // Conductor controller is found from the view.
                        controller.viewOrThrow.findController()?.navigateToDestination(
                            "barcode",
                            simpleNavOptions = SimpleNavOptions(FadeChangeHandler(), FadeChangeHandler())
                        )
                    }
                }
            }

            @Provides
            fun provideLifecycle(controller: JalbeNixController): Lifecycle {
                // Returns the activity's lifecycle, not this controller's; the cast throws if the
                // controller has no activity or the activity is not a LifecycleOwner.
                return (controller.activity as androidx.lifecycle.LifecycleOwner).lifecycle
            }
        }
    }

    companion object {
        /**
         * Result keys that onAttach reads from the deep-link route's back-stack entry: a Boolean
         * agreement result and an Int? MSISDN result.
         */
        private const val KEY_ACCOUNT_AGREEMENT_RESULT = "cyteRixResult"
        private const val VERIFY_MSISDN_KEY = "VERIFY_MSISDN_KEY"
    }
}
