/*
 * Runs the signup profile screen and turns its outcomes into moves through the navigation graph.
 * The controller injects itself once a context is available. On view creation it attaches the view
 * component, binds the presenter to it and subscribes to presenter effects, all inside the
 * controller's disposables. Each effect becomes a navigation call in handleEffect. A country
 * chosen on the country selection destination is read back in onAttach and sent to the presenter
 * as an action. The presenter is cleared when the context goes away.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions
import app.base.BaseViewController
import com.velrilia.mobility.app.country.api.model.Country
import mg.ConfirmationNavigator
import app.country.preselect.CountryCodeDirection
import app.country.preselect.CountryPicker
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.R as IconsR
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import localization.R as LocalizationR
import app.mvi.UiBinder as UiReaction
import dk.velrilia.projects.dart.R as NavigationR
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.popNavigationResult as popResultById
import app.conductor.nav.setSlideNavAnimations
import app.profile3.CountrySelectionListener
import app.profile3.DefaultProfileData
import dk.velrilia.projects.dart.R
import app.tracking.Tracker

class SignupProfileController @JvmOverloads constructor(
    args: Bundle? = null,
) : BaseViewController(args), CountrySelectionListener {
    /**
     * Provides the values that the controller's component reads from the controller.
     */
    abstract class SignupArgs {
        /**
         * Reads the same keys that SignupProfileActions writes. getString gives null for a missing
         * key, so any DefaultProfileData field may be null.
         */
        companion object ArgsReader {
            fun buildSignupAction(
                controller: SignupProfileController,
            ): DefaultProfileData {
                return DefaultProfileData(
                    firstName = controller.args.getString("firstName"),
                    lastName = controller.args.getString("lastName"),
                    zipCode = controller.args.getString("zipCode"),
                    msisdn = controller.args.getString("msisdn"),
                )
            }

            fun isSignInAfterProfileDetails(
                controller: SignupProfileController,
            ): Boolean {
                // A missing flag reads as false.
                return controller.args.getBoolean("signInAfterProfileDetails", false)
            }

            /**
             * Exposes the controller itself as the CountrySelectionListener.
             */
            fun asController(
                controller: SignupProfileController,
            ): CountrySelectionListener {
                return controller
            }
        }
    }

    /**
     * Each lateinit field below must be assigned before use, since reading it earlier throws
     * UninitializedPropertyAccessException. onContextAvailable checks only viewModel to decide
     * whether to inject.
     */
    lateinit var navigator: Tracker

    lateinit var countryNavigation: CountryPicker

    lateinit var confirmationNavigation: ConfirmationNavigator

    lateinit var viewModel: SignupProfilePresenter

    lateinit var viewComponentFactory: SignUpProfileSession.Attacher

    override val layoutId: Int = R.layout.controller_signup_profile

    interface SignupProfileSubcomponent : AndroidInjector<SignupProfileController> {
        abstract class SubcomponentFactory :
            AndroidInjector.Factory<SignupProfileController>
    }

    /**
     * A null country is passed straight to buildCountryItem. The move uses slide animations and
     * pops nothing from the back stack.
     */
    override fun onCountrySelected(country: Country?) {
        findNavControllerForFragment()?.navigate(
            countryNavigation.buildCountryItem(country),
            navOptions { countryNavOptions() },
        )
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The view adapter returned here is bound to the presenter. That binding and the effect
        // subscription both go into getDisposables(), which ties their lifetime to it.
        viewComponentFactory.attach(
            view,
            getDisposables(),
        ).also { viewAdapter ->
            getDisposables() += viewModel.bind(
                viewAdapter,
            )
            getDisposables() += viewModel.subscribeEffects(
                UiReaction.uiReaction { handleEffect(it) },
            )
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(
            view,
        )
        // Reads a Country result left by the country_selection destination under the COUNTRY key.
        // The debug log runs even when no result is present, but only a non-null country reaches
        // the presenter.
        view
            .popResultById<Country>(
                destinationId = R.id.country_selection,
                key = CountryCodeDirection.COUNTRY.toString(),
            )
            .also {
                logger.debug { "onAttach getAndClearNavigationResult=$it" }
            }
            ?.also { country ->
                viewModel.send(
                    action = SignUpProfileFeature.Action.OnCountryChanged(
                        country = country,
                    ),
                )
            }
    }

    override fun onContextAvailable(context: Context) {
        // Prevents a second injection when the context becomes available again for the same
        // instance.
        if (!this::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onContextUnavailable() {
        // Skipped if injection never happened, because touching an unassigned lateinit would
        // throw.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onContextUnavailable()
    }

    override fun onDismiss() {
        // navigateUp returns a Boolean, so the router fallback runs only when no NavController is
        // found, not when navigateUp returns false.
        findNavControllerForFragment()?.navigateUp() ?: router.popController(this)
    }

    private fun handleEffect(
        effect: SignUpProfileFeature.ProfileEffect,
    ) {
        logger.debug { "effect: $effect" }
        // Throws IllegalArgumentException if no NavController is found, before any branch runs.
        val navigation = requireNotNull(
            findNavControllerForFragment(),
        )
        val resources = resourcesOrThrow
        return when (effect) {
            SignUpProfileFeature.ProfileEffect.NavigationEffect.NavigateToHome -> navigation.navigate(R.id.action_signup_profile_to_home)
            // Pops every entry above signup_root, keeping signup_root itself, before phone
            // verification is shown.
            SignUpProfileFeature.ProfileEffect.NavigationEffect.NavigateToPhoneVerification -> {
                navigation.navigate(
                    R.id.action_signup_profile_to_phone_verification,
                    null,
                    navOptions {
                        signupNavOptions()
                    },
                )
            }

            SignUpProfileFeature.ProfileEffect.NavigationEffect.ShowLoading -> {
                navigation.navigate(R.id.action_signup_profile_to_loading)
            }

            SignUpProfileFeature.ProfileEffect.NavigationEffect.NavigateBack -> {
                navigation.navigate(R.id.action_signup_profile_back)
            }

            // the e-mail sign-in graph's error dialogs (blocked and refused sign-ins get the generic one)
            SignUpProfileFeature.ProfileEffect.Error.NoConnection -> navigation.navigate(R.id.emailChangePasswordNetworkError)
            is SignUpProfileFeature.ProfileEffect.Error -> navigation.navigate(R.id.emailChangePasswordServerError)

            is SignUpProfileFeature.ProfileEffect.SignUpSuccess -> {
                // Hands the values carried by the effect to the signup email destination through
                // SignupProfileActions.
                navigation.navigate(
                    SignupProfileActions.createAction(
                        firstName = effect.firstName,
                        lastName = effect.lastName,
                        zipCode = effect.zipCode,
                        msisdn = effect.msisdn,
                    ),
                )
            }

            is SignUpProfileFeature.ProfileEffect.LoginSuccess -> {
                // When presentSetUpPaymentMethodOption is true, the confirmation gets the payment
                // description, the payment icon and a payment button label. When it is false, it
                // gets the plain description, -1 for the image and a null button label.
                navigation.navigate(
                    confirmationNavigation.navigateToConfirmation(
                        header = resources.getString(LocalizationR.string.signup_profile_confirmation_title),
                        description = if (effect.presentSetUpPaymentMethodOption) {
                            resources.getString(LocalizationR.string.signup_profile_confirmation_payment_description)
                        } else {
                            resources.getString(LocalizationR.string.signup_profile_confirmation_description)
                        },
                        headerImageRes = if (effect.presentSetUpPaymentMethodOption) {
                            IconsR.drawable.ic_payment_method
                        } else {
                            -1
                        },
                        nextButtonText = if (effect.presentSetUpPaymentMethodOption) {
                            resources.getString(LocalizationR.string.signup_profile_confirmation_payment_button)
                        } else {
                            null
                        },
                    ),
                    navOptions { confirmationDialogNavOptions() },
                )
            }
        }
    }

    /**
     * Pops back to signup_root without removing it, then applies slide animations.
     */
    private fun NavOptionsBuilder.signupNavOptions() {
        popUpTo(NavigationR.id.signup_root) {
            signupPopUpToNotInclusive()
        }
        setSlideNavAnimations()
    }

    private fun PopUpToBuilder.signupPopUpToNotInclusive() {
        inclusive = false
    }

    /**
     * Builds the same options as signupNavOptions: a pop to signup_root that keeps it, plus slide
     * animations.
     */
    private fun NavOptionsBuilder.confirmationDialogNavOptions() {
        popUpTo(NavigationR.id.signup_root) {
            dialogPopUpToNotInclusive()
        }
        setSlideNavAnimations()
    }

    private fun PopUpToBuilder.dialogPopUpToNotInclusive() {
        inclusive = false
    }

    /**
     * Adds slide animations only, so no back stack entry is popped.
     */
    private fun NavOptionsBuilder.countryNavOptions() {
        setSlideNavAnimations()
    }
}
