/*
 * Runs the forgot-password email screen. When a context becomes available it injects its
 * dependencies, then binds the reset-password store to the inflated view. Each
 * ResetPasswordCallbacks event becomes a navigation action on the view's navigator. The store's
 * binding is kept in the controller's disposables, and the store is cleared in onDestroy. The
 * Dagger module hands this controller out as ResetPasswordCallbacks within its subcomponent.
 */
package com.velrilia.mobility.app.email.password.forgot

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.conductor.nav.findNavControllerOrNull
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import emailresources.CommonIds
import emailresources.LayoutIds as ScreenLayoutIds
import app.screen2.ResetPasswordCallbacks
import app.screen2.ResetPasswordStore
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import nav.NavigationLookup
import app.tracking.Tracker

class EmailForgotPasswordController(
    args: Bundle? = null,
) : BaseViewController(args), ResetPasswordCallbacks {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var viewModel: ResetPasswordStore

    override val layoutId: Int = ScreenLayoutIds.screenEmailForgotPassword

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        // This reads injected lateinit fields, so inject must already have run in
        // onContextAvailable, or the access throws. The attacher gets the same disposables that
        // also hold the store binding.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        // bind returns a Disposable, and rxkotlin's += adds it to the composite so it is disposed
        // together with the controller's other subscriptions.
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onBackClicked() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionBack)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onSubmitClicked() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionContinue)
    }

    override fun onRetryClicked() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionForgotPasswordRetry)
    }

    override fun onContextAvailable(context: Context) {
        // Fills every @Inject lateinit field of this controller, and all methods that read them
        // depend on this call.
        inject(this)
    }

    override fun onDestroy() {
        // Guards the case where injection never ran, since reading an uninitialized lateinit
        // property throws.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }

        super.onDestroy()
    }

    // Leaves the navigation graph when hosted in one, otherwise pops this controller from the router.
    override fun onDismiss() {
        // view is null once the view is gone, which also sends the call to the router branch.
        val navController = view?.findNavControllerOrNull()

        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun onEmailChanged(email: String) {
        val direction = EmailForgotPasswordDirections.toOtpPassword(email)
        NavigationLookup.find(viewOrThrow).navigate(direction)
    }

    override fun onResendClicked() {
        NavigationLookup.find(viewOrThrow).navigate(CommonIds.actionForgotPasswordResend)
    }

    companion object

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EmailForgotPasswordController> {
        @dagger.Subcomponent.Factory
        abstract class SubcomponentBuilder : AndroidInjector.Factory<EmailForgotPasswordController>
    }

    @Module
    abstract class EmailForgotPasswordControllerModule {
        companion object {
            @Provides
            fun provideController(controller: EmailForgotPasswordController): ResetPasswordCallbacks = controller
        }
    }
}
