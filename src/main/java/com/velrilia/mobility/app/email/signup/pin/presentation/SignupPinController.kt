/*
 * Handles the PIN step of email signup. After injection the view is attached and the view model is
 * bound to it. The view model's outcomes then arrive through the PinEntryNavigator methods, and
 * each one becomes a NavController navigation. The attach step and the binding share one
 * disposables container, and the view model is cleared on destroy. The confirmation route also
 * adds pop and animation options.
 */
package com.velrilia.mobility.app.email.signup.pin.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import app.conductor.nav.TicketUtils
import app.conductor.nav.findNavControllerOrNull
import emailresources.LayoutIds
import signup.CommonIds
import mg.ConfirmationNavigator
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import app.pin4.PinEntryNavigator
import app.pin4.PinEntryViewModel
import app.resources.ResourceIds
import app.tracking.Tracker

internal class SignupPinController : BaseViewController, PinEntryNavigator {

    constructor() : this(null) {
    }

    constructor(args: Bundle?) : super(args) {
    }

    companion object;

    override val layoutId: Int = LayoutIds.controller_signup_pin

    /**
     * These lateinit fields must be assigned before onViewCreated runs, because reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var confirmationNavigation: ConfirmationNavigator
    lateinit var viewComponentFactory: SignupPinViewComponent.SignupPinViewComponentFactory
    lateinit var navigator: Tracker
    lateinit var viewModel: PinEntryViewModel


    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The attach result goes straight to bind, and the Disposable that bind returns joins the
        // same container passed to attach, so both are released together.
        viewComponentFactory.attach(view, getDisposables()).let {
            getDisposables() += viewModel.bind(it)
        }

    }

    override fun onSuccess() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.checkin_on)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onError() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.home)
    }

    override fun onContextAvailable(context: Context) {
        // Unlike the email signup controller, there is no isInitialized check here, so injection
        // is attempted on every context callback.
        FragmentInjector.inject(this)
    }

    override fun onDestroy() {
        // The guard skips clear when injection never ran, which would otherwise throw on the unset
        // lateinit; clearing happens before super.onDestroy.
        if (this::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    override fun onRetry() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.retry)
    }

    override fun onDismiss() {
        view?.let { view ->
            view.findNavControllerOrNull()?.let { nc ->
                nc.popBackStack()
                // Because let is inline, this return leaves onDismiss itself, so popController
                // runs only when there is no view or no NavController is found for it.
                return
            }
        }
        // Fallback immediately if nav controller could not be found
        router.popController(this)
    }

    /**
     * Both branches use identical nav options; only the confirmation differs, with the flag adding
     * next and skip button texts.
     */
    override fun showSetupPaymentOption(shouldShowSetupPaymentMethodOption: Boolean) {
        if (shouldShowSetupPaymentMethodOption) {
            confirmationNavigation.navigateToConfirmation(
                header = resourcesOrThrow.getString(ResourceIds.signup_confirmation_message),
                nextButtonText = resourcesOrThrow.getString(ResourceIds.signup_confirmation_primary_action),
                skipButtonText = resourcesOrThrow.getString(ResourceIds.signup_confirmation_secondary_action)
            ).let { action ->
                val navOptions = navOptions {
                    // Pops the back stack down to TicketUtils.popUpToDestinationId and keeps that
                    // destination itself, since inclusive is false.
                    popUpTo(TicketUtils.popUpToDestinationId) {
                        inclusive = false
                    }
                    // Sets the enter and exit transitions for this navigation and the pair used
                    // when the new screen is later popped.
                    anim {
                        enter = TicketUtils.enter
                        exit = TicketUtils.exit
                        popEnter = TicketUtils.popEnter
                        popExit = TicketUtils.popExit
                    }
                }
                Navigation.findNavController(viewOrThrow).navigate(action, navOptions)
            }
        } else {
            // Only the header is passed here, so the next and skip texts take whatever defaults
            // navigateToConfirmation declares.
            confirmationNavigation.navigateToConfirmation(
                header = resourcesOrThrow.getString(ResourceIds.signup_confirmation_message)
            ).let { action ->
                val navOptions = navOptions {
                    popUpTo(TicketUtils.popUpToDestinationId) {
                        inclusive = false
                    }
                    anim {
                        enter = TicketUtils.enter
                        exit = TicketUtils.exit
                        popEnter = TicketUtils.popEnter
                        popExit = TicketUtils.popExit
                    }
                }
                Navigation.findNavController(viewOrThrow).navigate(action, navOptions)
            }
        }
    }

    @Module
    abstract class SignupPinModule {
        @Module companion object {
            /**
             * Any dependency on PinEntryNavigator in this graph receives this controller, so those
             * calls land on the methods above.
             */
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
