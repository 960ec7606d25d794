package com.velrilia.mobility.app.change.email.otp.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import cl.ControllerInjector
import dagger.android.AndroidInjector
import fo.Layouts
import ho.ChangeEmailOtpViewModel
import io.reactivex.rxkotlin.plusAssign
import pm.Presenter
import xk.BaseController
import yk.ControllerLookup

/**
 * Controller for the change-email OTP password screen.
 *
 * Binds the view component and connects it to [ChangeEmailOtpViewModel].
 * Expects the email to be passed in the `email` argument.
 */
class ChangeEmailOtpPasswordController(
    args: Bundle? = null,
) : BaseController(args) {
    /**
     * These lateinit fields are set by ControllerInjector.inject in onContextAvailable, and
     * reading them before then throws.
     */
    lateinit var viewModelFactory: Presenter

    lateinit var viewComponentFactory: ChangeEmailOtpPasswordViewComponent.ViewComponentFactory

    lateinit var viewModel: ChangeEmailOtpViewModel

    override val layoutId: Int = Layouts.changeEmailOtpPassword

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
        ControllerInjector.inject(this)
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
                    val viewRouter = controller.view?.let { ControllerLookup.routerFor(it) }
                    if (viewRouter != null) {
                        viewRouter.a0()
                    } else {
                        controller.router.N(controller)
                    }
                }
        }
    }
}
