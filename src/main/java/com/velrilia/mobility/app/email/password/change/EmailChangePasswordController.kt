/*
 * Runs the email change-password screen with the same lifecycle as the login controller. It
 * injects in onContextAvailable, attaches a ChangePasswordPresenter component and binds the
 * ResetPasswordFeature to it in onViewCreated, and clears the feature in onDestroy. Its
 * PasswordActions callbacks are navigations. Most go to fixed CommonIds destinations. onRetry
 * opens a confirmation that removes the change-password pop target. sendOtp opens the OTP screen
 * with the email and stores a pop-target result for it. BindingModule provides this controller as
 * the PasswordActions implementation.
 */
package com.velrilia.mobility.app.email.password.change

import account2.PasswordActions
import account2.ResetPasswordFeature
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigation
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import app.base.BaseViewController
import common.CommonAnims
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.setNavigationResultX
import mg.ConfirmationNavigator
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import emailresources.CommonIds
import emailresources.LayoutIds
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import passwordresources.PasswordIds
import app.resources.ResourceIds
import app.tracking.Tracker

class EmailChangePasswordController(args: Bundle? = null) : BaseViewController(args), PasswordActions {

    @Inject internal lateinit var viewModel: ResetPasswordFeature

    @Inject internal lateinit var viewComponentFactory: EmailChangePasswordViewComponent.Builder

    @Inject lateinit var confirmationNavigation: ConfirmationNavigator

    @Inject lateinit var tracker: Tracker

    override val layoutId: Int = LayoutIds.emailChangePassword

    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The component shares the controller's disposables, and the subscription returned by bind
        // is added to the same container.
        val component = viewComponentFactory.attach(view, getDisposables())

        getDisposables() += viewModel.bind(component)
    }

    override fun onDestroy() {
        // Guards against destruction before injection, when the lateinit field is still unset.
        if (::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    /**
     * Falls back to popping from the router when the view is gone or has no NavController.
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
     * onBack, onSubmit, onOtpRequested, onComplete and onCancel each navigate to one fixed
     * CommonIds destination without arguments.
     */
    override fun onBack() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.loading)
    }

    /**
     * The confirmation gets only a header and a next-button text; the options pop up to
     * changePasswordPopTarget inclusively, so that destination leaves the stack along with
     * everything above it.
     */
    override fun onRetry() {
        val resources = resourcesOrThrow
        val param = resources.getString(ResourceIds.changePasswordConfirmationTitle)
        val actionIconText = resources.getString(ResourceIds.changePasswordConfirmationComplete)

        val infoAction = confirmationNavigation.navigateToConfirmation(
            header = param,
            nextButtonText = actionIconText,
        )

        val options = navOptions { buildPopUpOptions() }
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(infoAction, options)
    }

    override fun onSubmit() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.loadingFinished)
    }

    override fun onOtpRequested() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.otpRequested)
    }

    override fun onComplete() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.changePasswordResult)
    }

    /**
     * Navigates to the OTP destination with the email as its argument, then stores
     * changePasswordPopTarget as a navigation result for that destination. The result key is the
     * destination id as a string, so an id of 42 gives the key "42".
     */
    override fun sendOtp(email: String) {
        val view = viewOrThrow
        val direction = EmailChangePasswordDirections.actionToOtpPassword(email = email)
        Navigation.findNavController(view).navigate(direction)
        val destId = PasswordIds.otpPasswordDestination
        view.setNavigationResultX(
            destinationId = destId,
            result = PasswordIds.changePasswordPopTarget,
            key = destId.toString(),
        )
    }

    override fun onCancel() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.cancel)
    }

    /**
     * Errors reuse the changePasswordResult destination that onComplete targets, adding the
     * reason, possibly null, as the "reason" argument.
     */
    override fun showError(reason: String?) {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.changePasswordResult, bundleOf("reason" to reason))
    }

    /**
     * Provides this controller wherever PasswordActions is injected.
     */
    @Module
    abstract class BindingModule {
        companion object {
            @Provides
            fun bindPasswordActions(controller: EmailChangePasswordController): PasswordActions = controller
        }
    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EmailChangePasswordController> {
        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<EmailChangePasswordController>
    }

    companion object {

        /**
         * Unlike the login controller's options, the pop-up here is inclusive, and it always
         * carries the slide animations.
         */
        private fun NavOptionsBuilder.buildPopUpOptions() {
            val id = PasswordIds.changePasswordPopTarget
            popUpTo(id) { configurePopUp() }
            anim { configureTransitionAnim() }
        }

        private fun PopUpToBuilder.configurePopUp() {
            inclusive = true
        }

        /**
         * enter and exit run when the confirmation is pushed, popEnter and popExit when it is
         * popped.
         */
        private fun AnimBuilder.configureTransitionAnim() {
            enter = CommonAnims.ANIM_SLIDE_IN_UP
            exit = CommonAnims.ANIM_SLIDE_IN_UP_EXIT
            popEnter = CommonAnims.ANIM_SLIDE_OUT_DOWN
            popExit = CommonAnims.ANIM_SLIDE_OUT_DOWN_EXIT
        }
    }
}
