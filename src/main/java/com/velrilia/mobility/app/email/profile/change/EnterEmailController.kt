/*
 * Runs the email-entry screen of the profile email-change flow. Dependencies are injected when a
 * context arrives, and the entry view model is then bound to the inflated view. Each
 * EnterEmailCallbacks event becomes a navigation action, and an entered email goes on to the OTP
 * step as an argument. The binding lives in the controller's disposables, and the view model is
 * cleared in onDestroy. The Dagger module exposes this controller as EnterEmailCallbacks inside
 * its subcomponent.
 */
package com.velrilia.mobility.app.email.profile.change

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.conductor.nav.findNavControllerOrNull
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import emailchange.ConstraintIds
import emailchange.LayoutIds
import app.agreement.keys.EnterEmailCallbacks
import app.agreement.keys.EnterEmailViewModel
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import nav.NavigationLookup
import app.tracking.Tracker

class EnterEmailController(
    args: Bundle? = null,
) : BaseViewController(args), EnterEmailCallbacks {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    internal lateinit var viewModel: EnterEmailViewModel

    override val layoutId: Int = LayoutIds.screenEnterEmail

    override fun onBackClicked() {
        NavigationLookup.find(viewOrThrow).navigate(ConstraintIds.actionEnterEmailBack)
    }

    override fun onSubmitClicked() {
        NavigationLookup.find(viewOrThrow).navigate(ConstraintIds.actionEnterEmailSubmit)
    }

    override fun onEmailEntered(email: String) {
        val direction = EmailChangeDirections.toOtpAction(email)
        NavigationLookup.find(viewOrThrow).navigate(direction)
    }

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        // This needs the injected fields, so onContextAvailable must have run inject first, or
        // lateinit access throws.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        // rxkotlin's += stores the returned Disposable so the view model binding ends with the
        // controller's other subscriptions.
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onContinueClicked() {
        NavigationLookup.find(viewOrThrow).navigate(ConstraintIds.actionEnterEmailContinue)
    }

    override fun onContextAvailable(context: Context) {
        // Every @Inject lateinit field, including the internal view model, is set by this call.
        inject(this)
    }

    override fun onRetryClicked() {
        NavigationLookup.find(viewOrThrow).navigate(ConstraintIds.actionEnterEmailRetry)
    }

    override fun onDestroy() {
        // Reading an uninitialized lateinit throws, so clearing is skipped when injection never
        // happened.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }

        super.onDestroy()
    }

    // Leaves the navigation graph when hosted in one, otherwise pops this controller from the router.
    override fun onDismiss() {
        // view is null after the view is destroyed, which also sends the call to the router
        // branch.
        val navController = view?.findNavControllerOrNull()

        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    override fun onCancelClicked() {
        NavigationLookup.find(viewOrThrow).navigate(ConstraintIds.actionEnterEmailCancel)
    }

    companion object

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<EnterEmailController> {
        @dagger.Subcomponent.Factory
        abstract class SubcomponentBuilder : AndroidInjector.Factory<EnterEmailController>
    }

    @Module
    abstract class EnterEmailControllerModule {
        companion object {
            @Provides
            fun provideController(controller: EnterEmailController): EnterEmailCallbacks = controller
        }
    }
}
