/*
 * Runs the email-login new-password screen. onContextAvailable injects the lateinit fields.
 * onViewCreated then attaches a LoginView component to the inflated view and binds the SignInStore
 * to it, tying both to the controller's disposables, and onDestroy clears the store. The
 * SignInView callbacks here each turn an outcome into a navigation: a confirmation, the signup
 * profile, password reset, the error screen, or the loading destinations. BindingModule provides
 * this controller to the graph as its SignInView, and the companion builds the pop-up and slide
 * options those navigations use.
 */
package com.velrilia.mobility.app.email.login.presentation.newpassword

import android.content.Context
import android.content.res.Resources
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
import emailresources.CommonIds as SharedIds
import app.conductor.nav.findNavControllerOrNull as findNavController
import app.conductor.nav.findNavControllerForFragment as navControllerOrNull
import mg.ConfirmationNavigator
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import emailresources.CommonIds
import emailresources.LayoutIds
import images.ImageIds
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import app.login2.SignInStore
import app.login2.SignInView
import app.signup.navigation.SignupProfileNavDirection
import app.resources.ResourceIds
import app.tracking.Tracker

class EmailLoginNewPasswordController(args: Bundle? = null) : BaseViewController(args), SignInView {

    override val layoutId: Int = LayoutIds.emailLoginNewPassword

    @Inject lateinit var viewComponentFactory: EmailLoginNewPasswordViewComponent.Builder

    @Inject lateinit var viewModel: SignInStore

    @Inject lateinit var confirmationNavigation: ConfirmationNavigator

    @Inject lateinit var tracker: Tracker

    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // attach receives the controller's disposables so the component's subscriptions share its
        // lifetime, and the binding returned by bind goes into the same container.
        val component = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(component)
    }

    /**
     * Uses the navigation graph when the view has a NavController; when view is null or no
     * controller is found, it pops this controller from the router instead.
     */
    override fun onDismiss() {
        val navController = view?.findNavController()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun onDestroy() {
        // The isInitialized check covers destruction before injection ran, when reading the
        // lateinit field would throw UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    /**
     * Builds the confirmation destination from three localized strings and the confirmation image,
     * then navigates with options that pop back to the shared pop-up target, keeping it, and slide
     * the screens vertically.
     */
    override fun navigateToHome() {
        val resources: Resources = resourcesOrThrow
        val subtitle = resources.getString(ResourceIds.newPasswordConfirmationTitle)
        val confirmationDirection = confirmationNavigation.navigateToConfirmation(
            header = subtitle,
            skipButtonText = resources.getString(ResourceIds.newPasswordConfirmationClose),
            nextButtonText = resources.getString(ResourceIds.newPasswordConfirmationComplete),
            headerImageRes = ImageIds.confirmation,
        )
        val navOptions = navOptions { buildPopUpAnimOptions() }
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(confirmationDirection, navOptions)
    }

    /**
     * The five profile fields travel as arguments to CommonIds.signupProfile under these fixed
     * keys, which must match that destination's argument names.
     */
    override fun navigateToSignupProfile(signupProfileDirection: SignupProfileNavDirection) {
        val navOptions = navOptions { buildPopUpOptions() }
        val args = bundleOf(
            "firstName" to signupProfileDirection.firstName,
            "lastName" to signupProfileDirection.lastName,
            "zipCode" to signupProfileDirection.zipCode,
            "msisdn" to signupProfileDirection.msisdn,
            "signInAfterProfileDetails" to signupProfileDirection.signInAfterProfileDetails,
        )

        // The safe call skips navigation silently when no NavController resolves, unlike the other
        // callbacks, which go through Navigation.findNavController.
        navControllerOrNull()?.navigate(CommonIds.signupProfile, args, navOptions)
    }

    override fun navigateToPasswordReset() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.passwordReset)
    }

    /**
     * The reason, possibly null, is passed as the "reason" argument of the loginError destination.
     */
    override fun showError(reason: String?) {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.loginError, bundleOf("reason" to reason))
    }

    /**
     * showLoading and hideLoading only navigate to separate destinations; this controller keeps no
     * loading flag of its own.
     */
    override fun showLoading() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.loading)
    }

    override fun hideLoading() {
        val navigation = Navigation.findNavController(viewOrThrow)
        navigation.navigate(CommonIds.loadingFinished)
    }

    /**
     * Provides this controller wherever a SignInView is injected, so dependents of that interface
     * reach the live screen.
     */
    @Module
    abstract class BindingModule {
        companion object {
            @Provides
            fun bindSignInView(controller: EmailLoginNewPasswordController): SignInView = controller
        }
    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EmailLoginNewPasswordController> {
        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<EmailLoginNewPasswordController>
    }

    companion object {

        /**
         * Pops back to SharedIds.popUpTarget while keeping that destination on the stack, with no
         * custom animation; the signup profile navigation uses it.
         */
        private fun NavOptionsBuilder.buildPopUpOptions() {
            val popUpId = SharedIds.popUpTarget
            popUpTo(popUpId) { configurePopUp() }
        }

        private fun PopUpToBuilder.configurePopUp() {
            inclusive = false
        }

        /**
         * Same non-inclusive pop-up as buildPopUpOptions, plus the slide animations; the home
         * confirmation uses it.
         */
        private fun NavOptionsBuilder.buildPopUpAnimOptions() {
            val popUpId = SharedIds.popUpTarget
            popUpTo(popUpId) { configurePopUpAnim() }
            anim { configureTransitionAnim() }
        }

        private fun PopUpToBuilder.configurePopUpAnim() {
            inclusive = false
        }

        /**
         * enter and exit apply when the new destination is pushed, popEnter and popExit when it is
         * popped again.
         */
        private fun AnimBuilder.configureTransitionAnim() {
            enter = CommonAnims.ANIM_SLIDE_IN_UP
            exit = CommonAnims.ANIM_SLIDE_IN_UP_EXIT
            popEnter = CommonAnims.ANIM_SLIDE_OUT_DOWN
            popExit = CommonAnims.ANIM_SLIDE_OUT_DOWN_EXIT
        }
    }
}
