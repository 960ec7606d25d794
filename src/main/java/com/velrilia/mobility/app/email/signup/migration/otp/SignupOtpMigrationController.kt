/*
 * Shows the phone-number verification screen for the signup migration step and turns the view
 * model's one-shot effects into navigation. Dagger fills the fields once a context arrives.
 * onViewCreated then attaches the view component, binds the view model to it and subscribes to
 * effects, all through the controller's disposables. The nested Module reads the msisdn from the
 * argument bundle and also offers the controller as ProfileNavigation and a back-arrow icon.
 */
package com.velrilia.mobility.app.email.signup.migration.otp

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import app.base.BaseViewController
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationContract
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationViewComponent
import app.conductor.nav.TicketUtils
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import mg.ConfirmationNavigator
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import migration.MsisdnMigrationViewModel
import app.profile.nav.ProfileNavigation
import app.mvi.UiBinder
import app.resources.ResourceIds
import signup.CommonIds
import ids.LayoutIds
import app.navigation.verification.NavIcon
import app.tracking.Tracker

class SignupOtpMigrationController(args: Bundle) : BaseViewController(args), ProfileNavigation {

    @Inject
    lateinit var viewComponentFactory: MSISDNVerificationViewComponent.ViewComponent.ViewFactory

    @Inject
    lateinit var viewModel: MsisdnMigrationViewModel

    @Inject
    lateinit var confirmationNavigation: ConfirmationNavigator

    @Inject
    lateinit var tracker: Tracker

    /**
     * Read from the arguments on each access; the !! throws NullPointerException when the bundle
     * has no "msisdn" entry, which shows up as soon as Dagger calls provideMsisdn during
     * injection.
     */
    private val msisdn: String get() = args.getString("msisdn")!!

    override val layoutId: Int = LayoutIds.controllerMsisdnVerification

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // attach gets the controller's disposables, so the view component's own subscriptions sit
        // in the same container as the view-model bindings added next.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewComponent)

        // Each effect looks up the activity and nav controller only when it is handled;
        // requireNotNull throws IllegalArgumentException if no nav controller is found at that
        // moment.
        getDisposables() += viewModel.subscribeEffects(UiBinder.uiReaction { effect: MSISDNVerificationContract.Effect ->

            val activity = activityOrThrow
            val navController = requireNotNull(findNavControllerForFragment())

            when (effect) {

                // Dismiss alone goes to the confirmation screen, with a header and a next button
                // but no skip button; each error effect below navigates to its own CommonIds
                // destination without pop options.
                MSISDNVerificationContract.Effect.Dismiss ->
                    navController.navigate(
                        confirmationNavigation.navigateToConfirmation(
                            header = activity.getString(ResourceIds.confirmationMessage),
                            nextButtonText = activity.getString(ResourceIds.confirmationButton),
                        ),
                        navOptions {
                            // Pops back to TicketUtils.popUpToDestinationId but keeps that entry,
                            // so this screen leaves the back stack and back from confirmation
                            // lands on that destination.
                            popUpTo(TicketUtils.popUpToDestinationId) { inclusive = false }
                            setSlideNavAnimations()
                        }
                    )

                MSISDNVerificationContract.Effect.ShowError.NetworkError -> navController.navigate(CommonIds.networkErrorDialog)
                MSISDNVerificationContract.Effect.ShowError.InvalidOtp -> navController.navigate(CommonIds.invalidOtpDialog)
                MSISDNVerificationContract.Effect.ShowError.ExpiredOtp -> navController.navigate(CommonIds.expiredOtpDialog)
                MSISDNVerificationContract.Effect.ShowError.TooManyAttempts -> navController.navigate(CommonIds.tooManyAttemptsDialog)
                MSISDNVerificationContract.Effect.ShowError.UnexpectedError -> navController.navigate(CommonIds.unexpectedErrorDialog)
                MSISDNVerificationContract.Effect.ShowGenericError -> navController.navigate(CommonIds.genericErrorDialog)

            }
        })
    }

    /**
     * Pops one back-stack entry; the !! throws if no nav controller is found.
     */
    override fun navigateBack() {
        findNavControllerForFragment()!!.popBackStack()
    }

    /**
     * Fills the lateinit fields that onViewCreated and onDestroy rely on.
     */
    override fun onContextAvailable(context: Context) {
        // Injects only once, even when the context becomes available again
        if (::viewModel.isInitialized.not()) {
            inject(this)
        }
    }

    override fun onDestroy() {
        // A controller destroyed before it ever got a context still has viewModel uninitialised,
        // and reading it would throw UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    @dagger.Module
    abstract class Module {

        companion object {
            @Provides
            fun provideView(controller: SignupOtpMigrationController): ProfileNavigation =
                controller

            @Provides
            fun provideMsisdn(controller: SignupOtpMigrationController): String =
                controller.msisdn

            @Provides
            fun provideNavigationIcon() = NavIcon.BACK_ARROW
        }
    }

    /**
     * The Builder receives the controller as its seed instance, which is how the provider methods
     * in Module get their controller parameter.
     */
    @Subcomponent(modules = [Module::class])
    interface Injector : AndroidInjector<SignupOtpMigrationController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<SignupOtpMigrationController>
    }
}
