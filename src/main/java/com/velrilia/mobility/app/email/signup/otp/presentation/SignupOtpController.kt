/*
 * Hosts the email signup OTP screen and carries out the navigation requests that reach it through
 * OtpNavigation. Dagger injects the fields when a context arrives. onViewCreated then attaches the
 * view component and binds the view model to it, and both subscriptions go into the controller's
 * disposables. The nested Module takes the email and the immediate-request flag from the argument
 * bundle and offers the controller itself as OtpNavigation. Most moves use the Navigation library
 * on the current view. The forward moves to profile, confirmation and start clear the stack down
 * to a shared destination and use slide animations.
 */
package com.velrilia.mobility.app.email.signup.otp.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigation
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import app.base.BaseViewController
import app.conductor.nav.TicketUtils
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import mg.ConfirmationNavigator
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import app.otp8.OtpNavigation
import app.otp8.SignUpViewModel
import app.resources.ResourceIds
import signup.CommonIds
import emailresources.LayoutIds
import app.signup.navigation.SignupProfileNavDirection
import app.tracking.Tracker

class SignupOtpController(
    args: Bundle? = null,
) : BaseViewController(args), OtpNavigation {
    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var confirmationNavigation: ConfirmationNavigator

    @Inject
    lateinit var viewComponentFactory: OtpViewComponentFactory.Factory

    @Inject
    lateinit var viewModel: SignUpViewModel

    /**
     * Read on each access; the !! throws NullPointerException when the bundle has no "email"
     * entry, which happens at injection time through provideEmail.
     */
    private val email: String get() = args.getString(EMAIL)!!

    /**
     * A missing key yields false, so this argument is optional, unlike the email.
     */
    private val shouldImmediatelyRequestOtp: Boolean get() = args.getBoolean(SHOULD_IMMEDIATELY_REQUEST_OTP, false)

    override val layoutId: Int = LayoutIds.signupOtp

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The object returned by attach is what viewModel.bind receives. The attacher gets the
        // same disposables container that the binding is added to.
        val navigation = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(navigation)
    }

    /**
     * All four NavOptionsBuilder helpers produce the same options: pop to
     * TicketUtils.popUpToDestinationId, keep that entry, then apply slide animations. Each has one
     * caller: profile navigation, the two branches of setPaymentMethodOptionVisible, and
     * navigateBack. Editing one therefore changes only that move.
     */
    private fun NavOptionsBuilder.navOptionsForProfile() {
        popUpTo(TicketUtils.popUpToDestinationId) {
            popUpToNotInclusiveForProfile()
        }
        setSlideNavAnimations()
    }

    /**
     * With inclusive false, popUpToDestinationId stays on the stack and becomes the entry directly
     * beneath the new destination.
     */
    private fun PopUpToBuilder.popUpToNotInclusiveForProfile() {
        inclusive = false
    }

    private fun NavOptionsBuilder.navOptionsForSetupPayment() {
        popUpTo(TicketUtils.popUpToDestinationId) {
            popUpToNotInclusiveForSetupPayment()
        }
        setSlideNavAnimations()
    }

    private fun PopUpToBuilder.popUpToNotInclusiveForSetupPayment() {
        inclusive = false
    }

    private fun NavOptionsBuilder.navOptionsForPaymentPrompt() {
        popUpTo(TicketUtils.popUpToDestinationId) {
            popUpToNotInclusiveForPaymentPrompt()
        }
        setSlideNavAnimations()
    }

    private fun PopUpToBuilder.popUpToNotInclusiveForPaymentPrompt() {
        inclusive = false
    }

    private fun NavOptionsBuilder.navOptionsForStart() {
        popUpTo(TicketUtils.popUpToDestinationId) {
            popUpToNotInclusiveForStart()
        }
        setSlideNavAnimations()
    }

    private fun PopUpToBuilder.popUpToNotInclusiveForStart() {
        inclusive = false
    }

    /**
     * Uses the Navigation back stack when the view has a nav controller. When the view is null or
     * has no nav controller, it falls back to the Conductor router and removes this controller.
     */
    override fun onDismiss() {
        val navController = view?.findNavControllerOrNull()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    /**
     * Despite the name, this does not pop. It navigates forward to CommonIds.start and clears the
     * stack down to popUpToDestinationId, so back from start returns to that destination and not
     * here. viewOrThrow throws if there is no view.
     */
    override fun navigateBack() {
        Navigation.findNavController(viewOrThrow).navigate(
            CommonIds.start,
            null,
            navOptions { navOptionsForStart() },
        )
    }

    /**
     * Because of the ?. call, a missing nav controller means no navigation and no exception. The
     * methods below use viewOrThrow instead.
     */
    override fun openAccountRecovery() {
        findNavControllerForFragment()?.navigate(CommonIds.next)
    }

    override fun navigateToSignupProfile(signupProfileDirection: SignupProfileNavDirection) {
        // The profile fields travel as bundle entries under these exact keys. Renaming a key
        // changes what the destination receives under that name, and a null field is stored as a
        // null entry.
        Navigation.findNavController(viewOrThrow).navigate(
            CommonIds.signupProfile,
            bundleOf(
                "firstName" to signupProfileDirection.firstName,
                "lastName" to signupProfileDirection.lastName,
                "zipCode" to signupProfileDirection.zipCode,
                "msisdn" to signupProfileDirection.msisdn,
                "signInAfterProfileDetails" to signupProfileDirection.signInAfterProfileDetails,
            ),
            navOptions { navOptionsForProfile() },
        )
    }

    override fun openLoginScreen() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.unexpectedErrorDialog)
    }

    override fun showAccountBlocked() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.accountBlocked)
    }

    override fun openPhoneVerification() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.tooManyAttemptsDialog)
    }

    override fun openMigrationScreen() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.migration)
    }

    /**
     * Both branches show the confirmation screen and clear the stack to popUpToDestinationId. Only
     * the true branch adds a skip button.
     */
    override fun setPaymentMethodOptionVisible(shouldShowSetupPaymentMethodOption: Boolean) {
        if (shouldShowSetupPaymentMethodOption) {
            // The true branch builds confirmation with three texts. The skip and next buttons take
            // the setup-payment resource strings, while the false branch uses the plain
            // confirmation button.
            val confirmationDirection = confirmationNavigation.navigateToConfirmation(
                header = resourcesOrThrow.getString(ResourceIds.confirmationMessage),
                skipButtonText = resourcesOrThrow.getString(ResourceIds.setupPaymentNegativeButton),
                nextButtonText = resourcesOrThrow.getString(ResourceIds.setupPaymentPositiveButton),
            )

            Navigation.findNavController(viewOrThrow).navigate(
                confirmationDirection,
                navOptions { navOptionsForSetupPayment() },
            )
        } else {
            val confirmationDirection = confirmationNavigation.navigateToConfirmation(
                header = resourcesOrThrow.getString(ResourceIds.confirmationMessage),
                nextButtonText = resourcesOrThrow.getString(ResourceIds.confirmationButton),
            )

            Navigation.findNavController(viewOrThrow).navigate(
                confirmationDirection,
                navOptions { navOptionsForPaymentPrompt() },
            )
        }
    }

    override fun openSignupFlow() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.expiredOtpDialog)
    }

    override fun showOtpSentMessage() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.otpSent)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun openTermsOfService() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.invalidOtpDialog)
    }

    override fun openHelp() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.networkErrorDialog)
    }

    override fun openSupport() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.support)
    }

    /**
     * Injects on every context callback, with no isInitialized check, so each call assigns the
     * injected fields again.
     */
    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun onDestroy() {
        // Skips clearing when injection never ran; reading the uninitialised lateinit would throw.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    /**
     * Provider methods read from the controller instance the subcomponent was created with.
     */
    @dagger.Module
    abstract class Module {
        companion object {
            @Provides
            fun provideView(controller: SignupOtpController): OtpNavigation = controller

            @Provides
            fun provideEmail(controller: SignupOtpController): String = controller.email

            @Provides
            fun provideShouldImmediatelyRequestOtp(controller: SignupOtpController): Boolean = controller.shouldImmediatelyRequestOtp
        }
    }

    @Subcomponent(modules = [Module::class])
    interface Injector : AndroidInjector<SignupOtpController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<SignupOtpController>
    }

    /**
     * Bundle keys that the email and shouldImmediatelyRequestOtp getters read; callers that build
     * the arguments must use the same strings.
     */
    companion object {
        private const val EMAIL = "email"
        private const val SHOULD_IMMEDIATELY_REQUEST_OTP = "shouldImmediatelyRequestOtp"
    }
}
