/*
 * Hosts the verification screen. When the context first becomes available, the controller injects
 * itself. When the view exists, it builds the view component, binds it to the view model and maps
 * each effect to a back-stack pop or a navigation action. The route arguments supply the number
 * and the toolbar icon, and the module hands both to injection. The controller itself serves as
 * the ProfileNavigation. Both subscriptions are added to getDisposables(), and onDestroyView
 * clears the view model before the base teardown runs.
 */
package com.velrilia.mobility.app.email.profile.msisdn

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.conductor.nav.findNavControllerForFragment
import app.mvi.UiBinder
import app.navigation.verification.MsisdnVerificationRoute
import app.navigation.verification.NavIcon
import app.profile.nav.ProfileNavigation
import app.tracking.Tracker
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import ids.ConstraintIds
import ids.LayoutIds

class MSISDNVerificationController(args: Bundle) :
    BaseViewController(args), ProfileNavigation {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var viewModel: MSISDNVerificationViewModel

    @Inject
    lateinit var viewComponentFactory: MSISDNVerificationViewComponent.ViewComponent.ViewFactory

    @Subcomponent
    interface ControllerComponent :
        AndroidInjector<MSISDNVerificationController> {

        @Subcomponent.Factory
        abstract class ControllerFactory :
            AndroidInjector.Factory<MSISDNVerificationController>
    }

    @Module
    abstract class ControllerProviders {

        companion object {

            /**
             * Exposes the private route values to the injection graph as a plain String and a
             * NavIcon.
             */
            @Provides
            fun provideMsisdn(controller: MSISDNVerificationController): String = controller.msisdn

            @Provides
            fun provideToolbarIcon(controller: MSISDNVerificationController): NavIcon = controller.toolbarNavigationIcon

            /**
             * Binds ProfileNavigation to this controller, so injected code that calls navigateBack
             * pops this controller's nav stack.
             */
            @Provides
            fun provideNavigation(controller: MSISDNVerificationController): ProfileNavigation = controller
        }
    }

    /**
     * Recomputed from args on every read, with nothing cached; the same holds for the icon below.
     */
    private val msisdn: String
        get() = MsisdnVerificationRoute.getMsisdn(args)

    private val toolbarNavigationIcon: NavIcon
        get() = MsisdnVerificationRoute.getNavIcon(args)

    override val layoutId: Int = LayoutIds.controllerMsisdnVerification

    // region BaseViewController

    override fun onContextAvailable(context: Context) {

        // Skips a second injection when the context becomes available again and the lateinit view
        // model is already set.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The factory attaches the view component to the inflated view and gets the same
        // disposables, so the component's own subscriptions end along with the bindings below.
        val viewFactory = viewComponentFactory.attach(view, getDisposables())

        // bind needs the view factory created just above, so attach must run first.
        getDisposables() += viewModel.bind(viewFactory)
        getDisposables() += viewModel.subscribeEffects(
            UiBinder.uiReaction { effect: MSISDNVerificationContract.Effect ->
                val navigationController = requireNotNull(findNavControllerForFragment())
                // Dismiss pops the back stack, and each error effect navigates to its own action.
                when(effect) {
                    MSISDNVerificationContract.Effect.Dismiss -> navigationController.popBackStack()
                    MSISDNVerificationContract.Effect.ShowError.NetworkError -> navigationController.navigate(ConstraintIds.actionNetworkError)
                    MSISDNVerificationContract.Effect.ShowError.InvalidOtp -> navigationController.navigate(ConstraintIds.actionInvalidOtp)
                    MSISDNVerificationContract.Effect.ShowError.ExpiredOtp -> navigationController.navigate(ConstraintIds.actionExpiredOtp)
                    MSISDNVerificationContract.Effect.ShowError.TooManyAttempts -> navigationController.navigate(ConstraintIds.actionTooManyAttempts)
                    MSISDNVerificationContract.Effect.ShowError.UnexpectedError -> navigationController.navigate(ConstraintIds.actionUnexpectedError)
                    MSISDNVerificationContract.Effect.ShowGenericError -> navigationController.navigate(ConstraintIds.actionGenericError)
                }
            }
        )
    }

    override fun onDestroyView(view: View) {
        // The check avoids touching the lateinit view model if injection never ran, and the view
        // model is cleared before the base class tears the view down.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    // endregion

    // region - ProfileNavigation -

    override fun navigateBack() {
        val navController = findNavControllerForFragment()
        // This uses !!, so a missing nav controller throws a NullPointerException here, not an
        // IllegalArgumentException as in the effect handler.
        navController!!.popBackStack()
    }
    // endregion
}
