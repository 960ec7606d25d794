/*
 * Defines the contract for an MVI sign-up profile screen. The view sends Actions, and the screen
 * exposes a ProfileState and one-off ProfileEffects such as success, errors and navigation.
 * Validation verdicts come back as InternalAction values that carry the input they judged, so the
 * state can keep each value together with its verdict. EffectResult wraps effects produced by side
 * work so they re-enter the action stream.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import app.mvi.Screen
import app.signup.validation.MsisdnValidator
import app.signup.validation.StateViewBinding
import app.signup.validation.Validator
import app.signup.validation.ZipCodeValidationResult
import com.velrilia.mobility.app.country.api.model.Country

interface SignUpProfileFeature : Screen<SignUpProfileFeature.ProfileState, SignUpProfileFeature.Action, SignUpProfileFeature.ProfileEffect> {
    sealed class ProfileEffect {
        data class SignUpSuccess(val firstName: String, val lastName: String, val zipCode: String?, val msisdn: String?) : ProfileEffect()
        data class LoginSuccess(val presentSetUpPaymentMethodOption: Boolean) : ProfileEffect()
        /**
         * Error extends NavigationEffect, so every error is also a NavigationEffect. It can
         * therefore travel in EffectResult.Failure, and a when branch on NavigationEffect also
         * catches errors unless an Error branch comes before it.
         */
        sealed class Error : NavigationEffect() {
            object Generic : Error()
            object NoConnection : Error()
            object SignInBlocked : Error()
            object SignInRejected : Error()
        }

        sealed class NavigationEffect : ProfileEffect() {
            object NavigateToPhoneVerification : NavigationEffect()
            object NavigateToHome : NavigationEffect()
            object NavigateBack : NavigationEffect()
            object ShowLoading : NavigationEffect()
        }
    }

    sealed class ProfileState {
        sealed class InputError {
            object Required : InputError()
            /**
             * Carries the limit that was exceeded, so the error shown can name it.
             */
            data class MaxLengthExceeded(val maxLength: Int) : InputError()
        }

        sealed class ZipCodeInputError {
            object InvalidZipCode : ZipCodeInputError()
        }

        /**
         * Keeps raw inputs, selection indices and validation results side by side. isValid is a
         * body property, not a constructor parameter, so each copy() computes it again from the
         * copied fields.
         */
        data class Content(
            val isZipCodeEnabled: Boolean,
            val isMsisdnEnabled: Boolean,
            val firstNameInputError: InputError?,
            val lastNameInputError: InputError?,
            val zipCodeInputError: ZipCodeInputError?,
            val msisdnInputError: Boolean,
            val firstName: String,
            val lastName: String,
            val zipCode: String?,
            val phoneNumber: String?,
            val previousPhoneNumberSelectionIndex: Int?,
            val phoneNumberSelectionIndex: Int?,
            val phoneNumberInput: String?,
            val country: Country?,
            val msisdn: String?,
            val isMsisdnValid: Boolean,
            val firstNameInputValidation: StateViewBinding?,
            val lastNameInputValidation: StateViewBinding?,
            val zipCodeInputValidation: ZipCodeValidationResult?,
            val termsUrl: String?,
            val privacyUrl: String?,
            val isLoading: Boolean
        ) : ProfileState() {
            // True when both names are valid and every enabled optional input (msisdn, zip code) is valid too.
            val isValid: Boolean = firstNameInputValidation is Validator.ValidationResult.Valid &&
                    lastNameInputValidation is Validator.ValidationResult.Valid &&
                    (isMsisdnEnabled && isMsisdnValid || !isMsisdnEnabled) &&
                    (isZipCodeEnabled && zipCodeInputValidation is Validator.ValidationResult.Valid || !isZipCodeEnabled)
        }
    }

    sealed class Action {
        data class OnFirstNameChanged(val firstName: String) : Action()
        data class OnLastNameChanged(val lastName: String) : Action()
        data class OnZipCodeChanged(val zipCode: String) : Action()
        /**
         * The selection index travels with the text, so the state can record both the previous and
         * the current selection, as MsisdnValidity shows.
         */
        data class OnPhoneNumberChanged(val selectionIndex: Int, val phoneNumber: String) : Action()
        data class OnCountryChanged(val country: Country) : Action()
        object OnSubmitClicked : Action()

        sealed class InternalAction : Action() {
            data class FirstNameValidity(val firstName: String, val isValid: StateViewBinding) : InternalAction()
            data class LastNameValidity(val lastName: String, val isValid: StateViewBinding) : InternalAction()
            data class ZipCodeValidity(val zipCode: String, val isValid: ZipCodeValidationResult) : InternalAction()
            /**
             * Bundles every phone-related field the state needs, so a single action can replace
             * them all at once together with the verdict.
             */
            data class MsisdnValidity(
                val previousPhoneNumberSelectionIndex: Int?,
                val phoneNumberSelectionIndex: Int?,
                val phoneNumberInput: String?,
                val country: Country?,
                val phoneNumber: String?,
                val validation: MsisdnValidator.MsisdnValidity
            ) : InternalAction() {
                /**
                 * For example, a validation of MsisdnValidator.MsisdnValidity.Valid gives true,
                 * and any other MsisdnValidity value gives false.
                 */
                val isValid = validation is MsisdnValidator.MsisdnValidity.Valid
            }

            /**
             * These four objects are nested inside InternalAction but extend Action directly, so
             * an is InternalAction check does not match them.
             */
            object Initialize : Action()
            object LoadContactInfo : Action()
            data class LoadUrlsSuccess(val termsUrl: String, val privacyUrl: String) : Action()
            object Prefill : Action()

            sealed class EffectResult : InternalAction() {
                data class Success(val effect: ProfileEffect) : EffectResult()
                /**
                 * Failure accepts only a NavigationEffect, which includes every Error subtype,
                 * while Success accepts any ProfileEffect.
                 */
                data class Failure(val effect: ProfileEffect.NavigationEffect) : EffectResult()
            }
        }
    }
}
