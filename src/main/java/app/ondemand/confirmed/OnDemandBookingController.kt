/*
 * Hosts the confirmed on-demand booking screen as a fragment that inflates the booking summary
 * layout and also acts as BookingNavigator. Dependencies are injected once the context is
 * available. After the view is created, the injected factory attaches the view session and the
 * view model is bound to it, and both are tied to the fragment's disposables. Back and support
 * navigation go through the fragment's nav controller, while home goes through the injected host.
 */
package app.ondemand.confirmed

import androidx.navigation.navOptions
import app.base.BaseBindingFragment
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import injection.FragmentInjector
import app.journey.navigation.BookingCancelRoute
import app.journey.navigation.BookingConfirmedRoute
import app.map5.MapLifecycleListener
import app.nav.JourneyDetailsNavDirection
import app.ondemand.binding.BookingSummaryBinding
import app.ondemand.resources.LayoutIds
import app.tracking.Tracker
import app.ui6.BottomNavigationFactory
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation.setUpRootDestination
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

class OnDemandBookingController constructor(
    args: Bundle? = null
) : BaseBindingFragment<BookingSummaryBinding>(args), BookingNavigator {
    interface Subcomponent : AndroidInjector<OnDemandBookingController> {
        abstract class SubcomponentBuilder : AndroidInjector.Factory<OnDemandBookingController>
    }
    
    @Inject
    internal lateinit var viewComponentFactory: BookingMapComponent.Factory
    
    @Inject
    internal lateinit var viewModel: OnDemandConfirmedViewModel
    
    private val mapLifecycleListener = MapLifecycleListener(this, logger)

    @Inject
    internal lateinit var bottomNavigationFactory: BottomNavigationFactory

    @Inject
    internal lateinit var navigation: NavigationHost
    
    @Inject
    internal lateinit var analyticsTracker: Tracker
    
    override fun onContextAvailable(context: Context) {
        // Injects only while viewModel is still unset, so a second context attach does not inject
        // again.
        if (!this::viewModel.isInitialized) FragmentInjector.inject(this)
    }
    
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The component and the view-model binding share getDisposables(), so both are released
        // together.
        val component = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(component)
    }

    override fun goBack() {
        // Does nothing when no nav controller is found.
        findNavControllerForFragment()?.popBackStack()
    }

    override fun goHome() {
        // Replaces the root destination with the home URI instead of popping the stack.
        navigation.setUpRootDestination(Uri.parse("app://home"), bottomNavigationFactory)
    }

    override fun openSupport() {
        findNavControllerForFragment()?.let { navController ->
            val bookingId = BookingConfirmedRoute.getBookingId(args)

            navController.navigate(
                BookingCancelRoute(
                    bookingId,
                    JourneyDetailsNavDirection.route,
                    true
                ).destination, navOptions { setSlideNavAnimations() }
            )
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Logs the view event on every attach, not once per fragment.
        analyticsTracker.trackEventOnActivity(activityOrThrow, "OnDemandBookingConfirmedView")
    }

    override val layoutId: Int = LayoutIds.onDemandBooking

    override fun createBinding(view: View) = BookingSummaryBinding.bind(view)

    interface ArgsBindings {
        companion object {
            /**
             * Reads the booking id the same way openSupport does.
             */
            fun extractBookingId(controller: OnDemandBookingController): String =
                BookingConfirmedRoute.getBookingId(controller.args)
        }
    }
}
