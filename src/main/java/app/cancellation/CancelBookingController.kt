/*
 * Hosts the booking cancellation screen and implements CancelNavigation for it. Dependencies are
 * injected once a context is available. The view model is bound to the view when the view is
 * created, and a screen event is tracked on each attach. Navigation works in two hosting modes:
 * inside a navigation graph it uses the fragment nav controller, and otherwise it falls back to
 * the router stack. The nested Dagger subcomponent and module expose this controller as the
 * CancelNavigation and its booking id as the injected String.
 */
package app.cancellation

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.RouterTransaction
import androidx.navigation.navOptions
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import injection.inject
import javax.inject.Inject
import app.journey.navigation.BookingCancelRoute
import app.ondemand.resources.LayoutIds
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.setSlideNavAnimations
import navigation.NavigationHost
import app.resources.ResourceIds
import mg.ConfirmationRoute
import app.tracking.Tracker

class CancelBookingController(
    args: Bundle,
) : BaseViewController(args), CancelNavigation {

    @Inject
    lateinit var viewModel: CancelBookingViewModel

    @Inject
    lateinit var viewComponentFactory: BookingViewModelBase.Builder

    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var analyticsTracker: Tracker

    override val layoutId: Int = LayoutIds.cancelBooking

    val argsText: String
        get() = BookingCancelRoute.getBookingId(args)

    override fun onContextAvailable(context: Context) {
        // Injects only while viewModel is still unset, so a repeated context callback does not
        // inject a second time.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun navigateBack() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun navigateToConfirmation() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            val popUpToRoute = BookingCancelRoute.getPopUpToRouteOnCancel(args)
            val popUpToInclusive = BookingCancelRoute.getPopUpToInclusiveOnCancel(args)
            val message = resourcesOrThrow.getString(ResourceIds.cancelConfirmationMessage)
            navController.navigate(
                ConfirmationRoute(message).route,
                navOptions {
                    // Without an explicit route, the deep link's route is popped inclusively
                    popUpTo(requireNotNull(popUpToRoute ?: this@CancelBookingController.getRouteFromDeepLink())) {
                        // Example: if the args hold a popUpTo route and the inclusive flag is
                        // false, that route stays on the stack below the confirmation. If the args
                        // hold no route, the deep link route is used and always popped.
                        // requireNotNull throws if neither route exists.
                        inclusive = popUpToRoute == null || popUpToInclusive
                    }
                    setSlideNavAnimations()
                },
            )
        } else {
            // Not hosted in a nav graph: push the confirmation onto the router instead
            val message = resourcesOrThrow.getString(ResourceIds.cancelConfirmationMessage)
            val confirmation = ConfirmationController(header = message)
            // Hands this controller's target controller to the confirmation, so the next screen is
            // linked to the same target.
            confirmation.targetController = targetController
            // Nothing is pushed if the host has no nav controller; horizontal slide handlers are
            // used for both push and pop.
            navigation.navController?.pushController(RouterTransaction.with(confirmation).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The factory attaches to the view with this controller's disposable set, and the
        // disposable returned by the view model's bind joins that same set.
        getDisposables().add(viewModel.bind(viewComponentFactory.attach(view, getDisposables())))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_ondemand_cancel")
    }

    @Subcomponent
    interface CancelControllerSubcomponent : AndroidInjector<CancelBookingController> {
        @Subcomponent.Factory
        abstract class CancelControllerSubcomponentBuilder : AndroidInjector.Factory<CancelBookingController>
    }

    @Module
    abstract class CancelControllerProviders {
        @Module
        @Suppress("UNUSED")
        companion object {
            /**
             * Lets dependents of CancelNavigation that are resolved in this subcomponent call back
             * into this controller.
             */
            @Provides
            fun provideNavigation(controller: CancelBookingController): CancelNavigation = controller

            /**
             * The booking id read from the route args becomes the injected String binding.
             */
            @Provides
            fun provideArgsText(controller: CancelBookingController): String = controller.argsText
        }
    }
}
