/*
 * Runs the change-email OTP password screen and acts as its own ConfirmationNavigation. Dagger
 * injects it when a context becomes available. onViewCreated then attaches the view component and
 * binds the view model to it. onDestroyView clears the view model. The module gives the controller
 * to the graph as the navigation target, along with its email argument, so the view model's
 * results come back as the navigate and show calls here.
 */
package com.velrilia.mobility.app.email.profile.otp

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import app.base.BaseViewController
import common.NavAnimations
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.setNavigationResultX
import dk.velrilia.projects.dart.R
import emailchange.LayoutIds
import app.confirmation.ui.ChangeEmailOtpViewModel
import app.confirmation.ui.ConfirmationNavigation
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import mg.ConfirmationNavigator
import app.resources.ResourceIds
import verification.VerificationDestinations

class ChangeEmailOtpPasswordController(args: Bundle? = null) : BaseViewController(args),
    ConfirmationNavigation {
    override val layoutId: Int =
        LayoutIds.changeEmailOtpPassword

    @Inject
    lateinit var viewComponentFactory: ChangeEmailOtpComponent.Factory

    @Inject
    internal lateinit var viewModel: ChangeEmailOtpViewModel

    @Inject
    lateinit var confirmationNavigation: ConfirmationNavigator

    /**
     * Read from the arguments on every access, with !!, so an args bundle without "email" throws.
     * provideEmail reads it during injection.
     */
    private val email: String
        get() = args.getString("email")!!

    override fun onContextAvailable(context: Context) {
        // Fills the three lateinit fields, which must happen before onViewCreated reads viewModel
        // and viewComponentFactory.
        inject(this)
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        // The attach call and the bind result share one disposables container, so the view binding
        // and the view model subscription end together.
        getDisposables() +=
            viewModel.bind(
                viewComponentFactory.attach(view, getDisposables()),
            )
    }

    override fun onDestroyView(view: View) {
        // The guard skips clear() when injection never ran, because reading an unset lateinit
        // property throws.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    override fun onDismiss() {
        // Falls back to the router when there is no view or nav controller.
        view?.findNavControllerOrNull()?.popBackStack() ?: run { router.popController(this) }
    }

    override fun navigateOnSuccess() {
        // Stores true under the changeEmailOtp key on the destination before leaving, so an
        // earlier screen can read that the change succeeded.
        viewOrThrow
            .setNavigationResultX(
                VerificationDestinations.changeEmailOtp,
                true,
                VerificationDestinations.changeEmailOtp.toString(),
            )

        // The header and button text are resolved from resources here and passed to the navigator,
        // which returns the direction to follow.
        val direction =
            confirmationNavigation.navigateToConfirmation(
                header =
                resourcesOrThrow.getString(
                    ResourceIds.changeEmailConfirmationTitle,
                ),
                nextButtonText = resourcesOrThrow.getString(ResourceIds.confirmationActionText),
            )

        Navigation.findNavController(viewOrThrow).navigate(
            direction,
            navOptions {
                // Inclusive popUpTo removes this OTP screen from the back stack, so going back
                // from the confirmation does not return to it.
                popUpTo(
                    VerificationDestinations.changeEmailOtp,
                ) {
                    inclusive = true
                }
                anim {
                    enter =
                        NavAnimations.enterAnim
                    exit =
                        NavAnimations.exitAnim
                    popEnter =
                        NavAnimations.popEnterAnim
                    popExit =
                        NavAnimations.popExitAnim
                }
            },
        )
    }

    /**
     * Each error or status callback below navigates to its own fixed destination from the current
     * view's nav controller.
     */
    override fun showOtpExpired() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.otpExpired)
    }

    override fun showLocked() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.locked)
    }

    /**
     * reason may be null and is passed as is under the "reason" key.
     */
    override fun showIncorrectPassword(reason: String?) {
        Navigation.findNavController(viewOrThrow).navigate(
            R.id.incorrectPassword,
            bundleOf("reason" to reason),
        )
    }

    override fun showResent() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.resent)
    }

    override fun showNetworkError() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.networkError)
    }

    override fun showUnknownError() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.unknownError)
    }

    override fun showTooManyAttempts() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.tooManyAttempts)
    }

    override fun showBlocked() {
        Navigation.findNavController(viewOrThrow).navigate(R.id.blocked)
    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<ChangeEmailOtpPasswordController> {
        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<ChangeEmailOtpPasswordController>
    }

    /**
     * Provides the controller itself as ConfirmationNavigation and its email as an unqualified
     * String for the subcomponent's graph.
     */
    @Module(subcomponents = [ChangeEmailOtpPasswordController.Subcomponent::class])
    abstract class ControllerBindings {
        @Module
        companion object {
            @Provides
            internal fun provideNavigation(controller: ChangeEmailOtpPasswordController): ConfirmationNavigation =
                controller

            @Provides
            internal fun provideEmail(controller: ChangeEmailOtpPasswordController): String =
                controller.email
        }
    }
}
