package com.velrilia.mobility.app.email.signup.pin.presentation

import F2.C_2
import F2.M_2
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import common.CommonIds
import common.LayoutIds
import mg.ConfirmationNavigator
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import nav.NavIds
import nav.TicketUtils
import nav.findNavController
import app.pin4.PinEntryNavigator
import app.pin4.PinEntryViewModel
import app.resources.ResourceIds
import styles.ConfirmationStyles
import app.tracking.Tracker

internal class SignupPinController : BaseViewController, PinEntryNavigator {

    /**
     * The no-argument constructor passes null arguments.
     */
    constructor() : this(null) {
    }

    constructor(args: Bundle?) : super(args) {
    }

    companion object

    override fun getLayoutId(): Int = LayoutIds.controller_signup_pin

    lateinit var confirmationNavigation: ConfirmationNavigator
    lateinit var viewComponentFactory: SignupPinViewComponent.SignupPinViewComponentFactory
    lateinit var navigator: Tracker
    lateinit var viewModel: PinEntryViewModel


    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The binding's disposable joins the same disposables as the attached view component, so
        // both share one lifetime.
        viewComponentFactory.attach(view, disposables).let {
            disposables += viewModel.bind(it)
        }

    }

    override fun onSuccess() {
        M_2.a(requireView()).V(CommonIds.checkin_on)
    }

    override fun onViewDestroyed(view: View) {
        super.onViewDestroyed(view)
    }

    override fun onError() {
        M_2.a(requireView()).V(CommonIds.home)
    }

    override fun onContextAttached(context: Context) {
        // The lateinit fields are read only after this has run; onViewCreated touching them
        // earlier would throw.
        FragmentInjector.inject(this)
    }

    override fun onDestroyed() {
        // viewModel is lateinit and set only by injection, so the check avoids
        // UninitializedPropertyAccessException when the controller is destroyed before
        // onContextAttached ran.
        if (this::viewModel.isInitialized) viewModel.clear()
        super.onDestroyed()
    }

    override fun onRetry() {
        M_2.a(requireView()).V(CommonIds.retry)
    }

    override fun onDismiss() {
        view?.let { view ->
            view.findNavController()?.let { nc ->
                nc.h0()
                // Returning skips the router fallback, which also runs when the view itself is
                // null.
                return
            }
        }
        // Fallback immediately if nav controller could not be found
        router.N(this)
    }

    /**
     * Both branches use identical nav options; only the confirmation differs, with the flag adding
     * primary and secondary action texts and the DEFAULT style.
     */
    override fun showSetupPaymentOption(shouldShowSetupPaymentMethodOption: Boolean) {
        if (shouldShowSetupPaymentMethodOption) {
            confirmationNavigation.navigateToConfirmation(
                userMessage = requireResources().getString(ResourceIds.signup_confirmation_message),
                primaryText = requireResources().getString(ResourceIds.signup_confirmation_primary_action),
                secondaryText = requireResources().getString(ResourceIds.signup_confirmation_secondary_action),
                styleRes = ConfirmationStyles.DEFAULT
            ).let { action ->
                val navOptions = C_2.a { builder ->
                    builder.c(NavIds.nav_graph) { popUpTo ->
                        popUpTo.c(false)
                    }
                    builder.a { anim ->
                        anim.e(TicketUtils.enterAnim)
                        anim.f(TicketUtils.exitAnim)
                        anim.g(TicketUtils.popEnterAnim)
                        anim.h(TicketUtils.popExitAnim)
                    }
                }
                M_2.a(requireView()).b0(action, navOptions)
            }
        } else {
            confirmationNavigation.navigateToConfirmation(
                userMessage = requireResources().getString(ResourceIds.signup_confirmation_message)
            ).let { action ->
                val navOptions = C_2.a { builder ->
                    builder.c(NavIds.nav_graph) { popUpTo ->
                        popUpTo.c(false)
                    }
                    builder.a { anim ->
                        anim.e(TicketUtils.enterAnim)
                        anim.f(TicketUtils.exitAnim)
                        anim.g(TicketUtils.popEnterAnim)
                        anim.h(TicketUtils.popExitAnim)
                    }
                }
                M_2.a(requireView()).b0(action, navOptions)
            }
        }
    }

    @Module
    abstract class SignupPinModule {
        @Module companion object {
            @Provides
            fun provideController(controller: SignupPinController): PinEntryNavigator {
                return controller
            }
        }
    }

    @dagger.Subcomponent(modules = arrayOf())
    interface SignupPinControllerBuilder : AndroidInjector<SignupPinController> {
        @dagger.Subcomponent.Factory
        abstract class SignupPinControllerBuilderBase : AndroidInjector.Factory<SignupPinController>
    }
}
