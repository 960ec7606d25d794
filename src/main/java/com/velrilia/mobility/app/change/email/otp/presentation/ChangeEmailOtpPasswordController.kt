package com.velrilia.mobility.app.change.email.otp.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import injection.FragmentInjector
import dagger.android.AndroidInjector
import emailchange.LayoutIds
import app.confirmation.ui.ChangeEmailOtpViewModel
import io.reactivex.rxkotlin.plusAssign
import app.tracking.Tracker
import app.base.BaseViewController
import nav.NavigationLookup

/**
 * Controller for the change-email OTP password screen.
 *
 * Binds the view component and connects it to [ChangeEmailOtpViewModel].
 * Expects the email to be passed in the `email` argument.
 */
class ChangeEmailOtpPasswordController(
    args: Bundle? = null,
) : BaseViewController(args) {
    /**
     * These lateinit fields are set by FragmentInjector.inject in onContextAvailable, and
     * reading them before then throws.
     */
    lateinit var viewModelFactory: Tracker

    lateinit var viewComponentFactory: ChangeEmailOtpPasswordViewComponent.ViewComponentFactory

    lateinit var viewModel: ChangeEmailOtpViewModel

    override val layoutId: Int = LayoutIds.changeEmailOtpPassword

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?,
    ) {
        super.onViewCreated(view, savedViewState)
        // The component binding and the view model connection both go into the same disposables
        // container, so they share one lifetime.
        val component = viewComponentFactory.bind(view, disposables)
        disposables += viewModel.connect(component)
    }

    /**
     * Throws NullPointerException when the email argument is missing. provideEmail below relies on
     * this.
     */
    private fun readEmailArgument(): String = args.getString("email")!!

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    // Injects dependencies once a context is available.
    override fun onContextAvailable(context: Context) {
        // Must run before onViewCreated, which uses the injected factory and view model.
        FragmentInjector.inject(this)
    }

    override fun onDestroy() {
        // Guards against destruction before injection ever ran, when viewModel was never assigned.
        if (::viewModel.isInitialized) {
            viewModel.onClear()
        }
        super.onDestroy()
    }

    companion object

    interface Builder : AndroidInjector<ChangeEmailOtpPasswordController> {
        abstract class BuilderBase : AndroidInjector.Factory<ChangeEmailOtpPasswordController>
    }

    abstract class ProviderModule {
        companion object {
            fun provideEmail(controller: ChangeEmailOtpPasswordController): String =
                controller.readEmailArgument()

            // Pops via the view's router when one is found, otherwise via the controller's own router.
            fun provideDismissAction(controller: ChangeEmailOtpPasswordController): () -> Unit =
                {
                    val viewRouter = controller.view?.let { NavigationLookup.routerFor(it) }
                    if (viewRouter != null) {
                        viewRouter.a0()
                    } else {
                        controller.router.N(controller)
                    }
                }
        }
    }
}
