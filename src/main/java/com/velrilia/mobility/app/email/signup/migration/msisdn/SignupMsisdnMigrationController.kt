/*
 * Hosts the phone-number migration screen. Once the view exists, a view component is attached to
 * it, bound to an injected view model, and the model's effects are turned into navigation by
 * handleEffect. Injection runs in onContextAvailable and is skipped once the view model is set.
 * Each time the view is attached, any country left by the picker is sent to the view model as an
 * intent. Both subscriptions live in getDisposables(), and the view model is cleared only in
 * onDestroy.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import app.base.BaseViewController
import mg.ConfirmationNavigator
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.popNavigationResult as popResultById
import app.conductor.nav.setFadeNavAnimations
import app.conductor.nav.setSlideNavAnimations
import app.country.preselect.CountryCodeDirection
import app.country.preselect.CountryPicker
import injection.FragmentInjector
import app.mvi.UiBinder
import migration.sharedValue
import dk.velrilia.projects.dart.R
import com.velrilia.mobility.app.country.api.model.Country
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import dk.velrilia.projects.dart.R as CommonR
import app.conductor.nav.R as NavR
import app.resources.R as ResR

class SignupMsisdnMigrationController(bundle: Bundle) : BaseViewController(bundle) {

    override val layoutId: Int = R.layout.controller_signup_msisdn_migration

    @Inject
    lateinit var viewComponentFactory: MsisdnViewFactory.MsisdnViewFactoryBase

    @Inject
    lateinit var viewModel: SignupMsisdnMigrationViewModel

    @Inject
    lateinit var countryNavigation: CountryPicker

    @Inject
    lateinit var confirmationNavigation: ConfirmationNavigator

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The factory is handed the same disposables that the effect subscription and the binding
        // below are added to.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        // Effect handling and view binding share the lifetime of getDisposables(), so both stop
        // together when it is disposed.
        getDisposables() += viewModel.subscribeEffects(effectTransformer)
        getDisposables() += viewModel.bind(viewComponent)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Reads the country the picker left under R.id.country_selection when this screen is shown
        // again; null means nothing was picked, and the view model is then left unchanged.
        val newCountry = view.popResultById<Country>(
            R.id.country_selection,
            CountryCodeDirection.COUNTRY.toString()
        )
        sharedValue.debug {
            "onAttach getAndClearNavigationResult=$newCountry"
        }
        if (newCountry != null) {
            viewModel.send(MsisdnContract.MsisdnIntent.OnCountryChanged(newCountry))
        }
    }

    override fun onContextAvailable(context: Context) {
        // Without this guard, a second context callback would inject again and replace the view
        // model that the view is already bound to.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    // Turns view model effects into navigation.
    private val effectTransformer = UiBinder.uiReaction<MsisdnContract.MsisdnEffect> { effect -> handleEffect(effect) }

    private companion object {

        /**
         * Maps each effect to a single navigation call. Every call goes through
         * findNavControllerForFragment()?., so if no nav controller is found the effect is dropped
         * without navigating.
         */
        fun SignupMsisdnMigrationController.handleEffect(effect: MsisdnContract.MsisdnEffect) {
            sharedValue.debug { "effect: $effect" }

            when (effect) {
                is MsisdnContract.MsisdnEffect.OtpRequested -> {
                    // The number is passed under MSISDN_ARG so the destination can read it back by
                    // that key.
                    val bundle = Bundle().apply {
                        putString(MSISDN_ARG, effect.msisdn)
                    }
                    findNavControllerForFragment()?.navigate(
                        resId = R.id.otp_verification,
                        args = bundle
                    )
                }
                MsisdnContract.MsisdnEffect.CloseEffect -> {
                    // The confirmation texts are resolved from the host activity's resources.
                    val hostActivity = activity!!
                    val directions = confirmationNavigation.navigateToConfirmation(
                        header = hostActivity.getString(ResR.string.number_changed_header),
                        description = hostActivity.getString(ResR.string.number_changed_body),
                    )
                    // Popping up to the root destination with inclusive = false removes everything
                    // above root but keeps root. Back from the confirmation screen therefore lands
                    // on root, not on this screen.
                    val options = navOptions {
                        popUpTo(NavR.id.root_destination) {
                            inclusive = false
                        }
                        setSlideNavAnimations()
                    }
                    findNavControllerForFragment()?.navigate(directions, options)
                }
                MsisdnContract.MsisdnEffect.DismissEffect -> {
                    val hostActivity = activity!!
                    // This is the same confirmation flow as CloseEffect, but it adds a skip button
                    // and uses a different body and next-button text. The back stack is handled
                    // the same way.
                    val directions = confirmationNavigation.navigateToConfirmation(
                        header = hostActivity.getString(ResR.string.number_changed_header),
                        skipButtonText = hostActivity.getString(ResR.string.number_changed_dismiss_cta),
                        description = hostActivity.getString(ResR.string.number_changed_dismiss_body),
                        nextButtonText = hostActivity.getString(CommonR.string.number_changed_cta),
                    )
                    val options = navOptions {
                        popUpTo(NavR.id.root_destination) {
                            inclusive = false
                        }
                        setSlideNavAnimations()
                    }
                    findNavControllerForFragment()?.navigate(directions, options)
                }
                // Each simple effect opens its own fixed destination with default nav options.
                MsisdnContract.MsisdnEffect.SimpleEffect.SecondSimpleEffect ->
                    findNavControllerForFragment()?.navigate(R.id.second_simple_destination)
                MsisdnContract.MsisdnEffect.SimpleEffect.FourthSimpleEffect ->
                    findNavControllerForFragment()?.navigate(R.id.fourth_simple_destination)
                MsisdnContract.MsisdnEffect.SimpleEffect.ThirdSimpleEffect ->
                    findNavControllerForFragment()?.navigate(R.id.third_simple_destination)
                MsisdnContract.MsisdnEffect.SimpleEffect.FirstSimpleEffect ->
                    findNavControllerForFragment()?.navigate(R.id.first_simple_destination)
                is MsisdnContract.MsisdnEffect.PickCountryCode -> findNavControllerForFragment()?.navigate(
                    countryNavigation.buildCountryItem(
                        effect.initial
                    ),
                    navOptions {
                        // The country picker is opened with the effect's initial country and fades
                        // in, unlike the slide used for the confirmation screens.
                        setFadeNavAnimations()
                    }
                )
            }
        }

        /**
         * This is the bundle key under which the OTP destination receives the phone number.
         */
        const val MSISDN_ARG = "msisdn"

    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<SignupMsisdnMigrationController> {

        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<SignupMsisdnMigrationController>
    }

    override fun onDestroy() {
        // The controller can be destroyed before injection ever ran, so the view model is cleared
        // only if it exists. The view is rebuilt on the way back from the country picker and
        // binds to the same view model.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }

        super.onDestroy()
    }

    abstract class BackHandler {

        companion object {

            /**
             * Returns a back action. popBackStack() returns a non-null Boolean, so the router is
             * reached only when no nav controller is found. A false result from popBackStack still
             * ends the action there.
             */
            fun asCallback(controller: SignupMsisdnMigrationController): () -> Unit =
                {
                    controller.findNavControllerForFragment()?.popBackStack()
                        ?: controller.router.popController(controller)
                }
        }
    }
}
