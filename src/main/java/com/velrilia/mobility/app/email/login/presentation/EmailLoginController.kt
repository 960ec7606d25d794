/*
 * Hosts the email sign-in screen and acts as its `LoginNavigation`, turning each sign-in outcome
 * into a navigation-graph action. The `@Inject` fields are filled in `onContextAvailable`. After
 * that, `onViewCreated` attaches the view component and binds the `SignInStore` to it, tying the
 * resulting subscription to the controller's disposables. The nested Dagger module hands this
 * controller out as `LoginNavigation`, so the sign-in flow calls back into these methods. Every
 * navigation goes through `findNavControllerForFragment()?`, so a call made while no nav
 * controller is found does nothing.
 */
package com.velrilia.mobility.app.email.login.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import app.base.BaseViewController
import app.common.CommonIds
import app.common.LayoutIds
import app.conductor.nav.R
import app.conductor.nav.TicketUtils
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setSlideNavAnimations
import injection.inject
import app.login.LoginNavigation
import app.login.SignInStore
import app.signup.navigation.SignupProfileNavDirection
import app.tracking.Tracker
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class EmailLoginController(args: Bundle? = null) : BaseViewController(args), LoginNavigation {

    companion object

    @Inject lateinit var presenter: Tracker
    @Inject lateinit var viewComponentFactory: ViewComponentFactory.Builder
    @Inject internal lateinit var viewModel: SignInStore
    override val layoutId = LayoutIds.emailLogin

    /**
     * The attacher receives the same disposables container that then holds the `bind`
     * subscription, so both are released together when those disposables are cleared.
     */
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        viewComponentFactory
                .attach(view, getDisposables())
                .let {
                    getDisposables() += viewModel.bind(it)
                }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    /**
     * Injection happens here rather than in a constructor because the lateinit fields need a
     * context. `onViewCreated` reads `viewComponentFactory` and `viewModel`, so it depends on this
     * having run first.
     */
    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun onDestroy() {
        // The guard covers a controller destroyed before injection ran; reading an unset lateinit
        // field would throw instead of skipping the cleanup.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    override fun onLoginComplete() {
        findNavControllerForFragment()?.navigate(CommonIds.actionLoginComplete)
    }

    override fun openForgotPassword() {
        findNavControllerForFragment()?.navigate(CommonIds.actionForgotPassword)
    }

    override fun openPasswordReset() {
        findNavControllerForFragment()?.navigate(CommonIds.actionPasswordReset)
    }

    override fun openEmailVerification() {
        findNavControllerForFragment()?.navigate(CommonIds.actionEmailVerification)
    }

    /**
     * This is the only navigation here that carries an argument through generated-style
     * directions: the email is placed in the arguments bundle under the key "email".
     */
    override fun openEmailRecovery(email: String) {
        findNavControllerForFragment()?.navigate(EmailLoginDirections.newAction(email))
    }

    override fun openTermsOfUse() {
        findNavControllerForFragment()?.navigate(CommonIds.actionTermsOfUse)
    }

    override fun openAccountLocked() {
        findNavControllerForFragment()?.navigate(CommonIds.actionAccountLocked)
    }

    override fun openSocialProvider() {
        // The stack is popped back to `openSignup` without removing it, then the social-provider
        // animations are applied.
        val options = navOptions { popUpToNavOptions() }
        findNavControllerForFragment()?.navigate(CommonIds.actionSocialProvider, null, options)
    }

    override fun openMfaPrompt() {
        findNavControllerForFragment()?.navigate(CommonIds.actionMfaPrompt)
    }

    override fun openSignupProfile(signupProfileDirection: SignupProfileNavDirection) {
        // The keys must match the argument names the signup profile destination reads. A null
        // field is stored as a null value under its key rather than being left out.
        val bundle = bundleOf(
            "firstName" to signupProfileDirection.firstName,
            "lastName" to signupProfileDirection.lastName,
            "zipCode" to signupProfileDirection.zipCode,
            "msisdn" to signupProfileDirection.msisdn,
            "signInAfterProfileDetails" to signupProfileDirection.signInAfterProfileDetails)
        findNavControllerForFragment()?.navigate(CommonIds.actionSignupProfile, bundle, navOptions {
            signupProfileNavOptions()
        })
    }

    override fun showErrorMessage(reason: String?) {
        // `reason` may be null and is passed through as-is under the "reason" key.
        findNavControllerForFragment()?.navigate(CommonIds.actionErrorMessage, bundleOf("reason" to reason))
    }

    override fun onDismiss() {
        // Falls back to the router when the view has no nav controller.
        viewOrThrow.findNavControllerOrNull()?.let {
            it.popBackStack()
        } ?: run {
            router.popController(this)
        }
    }

    private fun NavOptionsBuilder.popUpToNavOptions() {
        // With `inclusive` false, `openSignup` itself stays on the back stack and only the entries
        // above it are removed.
        popUpTo(R.id.openSignup) {
            popUpToOptions()
        }
        anim {
            animOptions()
        }
    }

    private fun PopUpToBuilder.popUpToOptions() {
        inclusive = false
    }

    private fun AnimBuilder.animOptions() {
        enter = TicketUtils.enter
        exit = TicketUtils.exit
        popEnter = TicketUtils.socialProviderPopEnter
        popExit = TicketUtils.socialProviderPopExit
    }

    /**
     * Uses the shared slide animations instead of the `TicketUtils` set used for the social
     * provider.
     */
    private fun NavOptionsBuilder.signupProfileNavOptions() {
        setSlideNavAnimations()
    }

    /**
     * Dagger subcomponent that performs the `inject(this)` call for this controller type.
     */
    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EmailLoginController> {

        @dagger.Subcomponent.Factory
        abstract class SubcomponentBuilder : AndroidInjector.Factory<EmailLoginController>
    }

    @Module
    abstract class ControllerProvider {

        companion object {

            @Provides
            fun provideController(controller: EmailLoginController): LoginNavigation {
                return controller
            }
        }
    }
}
