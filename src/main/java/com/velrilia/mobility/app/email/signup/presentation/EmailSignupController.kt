/*
 * Handles the email signup screen. Profile fields from the argument Bundle are read through
 * getters and put into a ProfileInformation by the Dagger module, and then the view model is bound
 * to the attached view. The view model reports outcomes through the SignUpView methods, each
 * mapped to a NavController destination, and prefillEmail carries the email on to the OTP step.
 */
package com.velrilia.mobility.app.email.signup.presentation

import androidx.navigation.Navigation
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import signup.CommonIds
import emailresources.LayoutIds
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import login.ProfileInformation
import login.SignUpView
import login.SignUpViewModel
import login.logger
import app.conductor.nav.findNavControllerOrNull
import app.tracking.Tracker

internal class EmailSignupController : BaseViewController, SignUpView {

    constructor() : this(null) {

    }

    constructor(args: Bundle?) : super(args) {

    }

    companion object;

    override val layoutId: Int = LayoutIds.controller_email_signup

    lateinit var viewComponentFactory: EmailSignupViewComponent.EmailSignupViewComponentFactory
    lateinit var navigator: Tracker
    lateinit var viewModel: SignUpViewModel

    /**
     * Each getter reads args again on every access. firstName and lastName use !!, so a Bundle
     * without them throws NullPointerException on first read, while msisdn and zipCode may be
     * null.
     */
    private val msisdn: String? get() = args.getString("msisdn")
    private val firstName: String get() = args.getString("firstName")!!
    private val lastName: String get() = args.getString("lastName")!!
    private val zipCode: String? get() = args.getString("zipCode")

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        logger.debug { "EmailSignupController onViewBound firstName=$firstName, " +
                "lastName=$lastName, zipCode=$zipCode" }

        // As in the PIN controller, the Disposable returned by bind joins the container given to
        // attach.
        viewComponentFactory.attach(view, getDisposables()).let {
            getDisposables() += viewModel.bind(it)
        }
    }

    override fun navigateBack() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.checkin_on)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun navigateHome() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.home)
    }

    override fun onContextAvailable(context: Context) {
        // Injection runs only while viewModel is unset, so a repeated context callback does not
        // inject again; it must happen before onViewCreated uses the fields.
        if (!this::viewModel.isInitialized) inject(this)
    }

    override fun onTermsClicked() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.checkin_on)
    }

    override fun onDestroy() {
        if (this::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    override fun onPrivacyClicked() {
        Navigation.findNavController(viewOrThrow).navigate(CommonIds.privacy)
    }

    override fun onDismiss() {
        view?.let { view ->
            view.findNavControllerOrNull()?.let { nc ->
                nc.popBackStack()
                // Because let is inline, this return exits onDismiss, and popping from the router
                // is only the fallback.
                return
            }
        }
        // Fallback immediately if nav controller could not be found
        router.popController(this)
    }

    override fun prefillEmail(email: String) {
        // The email becomes the "email" argument of the action to the OTP step.
        Navigation.findNavController(viewOrThrow).navigate(EmailSignupDirections.toSignupOtp(email))
    }

    @Module
    abstract class EmailSignupModule {
        @Module companion object {

            @Provides
            fun provideView(controller: EmailSignupController): SignUpView {
                return controller
            }

            @Provides
            fun provideViewModel(controller: EmailSignupController): ProfileInformation {
                return ProfileInformation(
                    firstName = controller.firstName,
                    lastName = controller.lastName,
                    zipCode = controller.zipCode,
                    msisdn = controller.msisdn)
            }
        }
    }

    @dagger.Subcomponent(modules = arrayOf(
        EmailSignupModule::class
    ))
    interface EmailSignupControllerBuilder : AndroidInjector<EmailSignupController> {
        @dagger.Subcomponent.Factory
        abstract class EmailSignupControllerBuilderBase : AndroidInjector.Factory<EmailSignupController>
    }
}
