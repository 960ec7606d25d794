/*
 * Folds each action into the profile form state, with the validity and result actions coming from
 * the side effects passed to ReducerStore. User change actions and lifecycle actions leave state
 * as it is, because their side effects emit the actions that carry the new values. Each validity
 * action stores the raw value, the validation result and a derived display error. For phone
 * validity, a Valid result stores its msisdn and clears the error flag, while Invalid sets the
 * flag and nulls msisdn; both copy the input, formatted number, carets and country. Submit sets
 * isLoading, and either effect result clears it.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import app.signup.validation.EmptyInput
import app.signup.validation.Validator
import app.signup.validation.Invalid
import app.signup.validation.MinLengthNotMet
import app.signup.validation.MsisdnValidator
import app.store.ReducerStore
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.InternalAction
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnCountryChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnFirstNameChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnLastNameChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnPhoneNumberChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnSubmitClicked
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action.OnZipCodeChanged
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.ProfileState as State
import io.reactivex.Observable

/**
 * Passes the initial-state supplier through and spreads the effect array into ReducerStore's
 * varargs.
 */
class SignupProfileReducer(
  initialState: () -> State,
  sideEffects: Array<(Observable<Action>, () -> State) -> Observable<out Action>>
) : ReducerStore<State, Action>(initialState, *sideEffects) {
  override fun reducer(state: State, action: Action): State = when (action) {
    is InternalAction.LoadUrlsSuccess -> when (state) {
      is State.Content ->
        state.copy(
          termsUrl = action.termsUrl,
          privacyUrl = action.privacyUrl
        )
    }

    is InternalAction.LoadContactInfo, is OnFirstNameChanged, is OnLastNameChanged,
    is OnZipCodeChanged, is OnCountryChanged, is InternalAction.Initialize, is InternalAction.Prefill,
    is OnPhoneNumberChanged -> {
      // Returning the same state means these actions matter only to the side effects.
      state
    }

    // Loading stays on until a validity action or an EffectResult clears it.
    OnSubmitClicked -> when (state) {
      is State.Content ->
        state.copy(
          isLoading = true
        )
    }

    is InternalAction.FirstNameValidity -> when (state) {
      is State.Content -> {
        // Empty and too-short names both show Required, Invalid shows MaxLengthExceeded with the
        // result's length, and Valid clears the error. The raw name is stored even when it is
        // invalid.
        val firstError = when (action.isValid) {
          EmptyInput -> State.InputError.Required
          is MinLengthNotMet -> State.InputError.Required
          is Invalid -> State.InputError.MaxLengthExceeded(action.isValid.length)
          Validator.ValidationResult.Valid -> null
        }
        // Every validity action clears isLoading, so an edit that arrives while a submission runs
        // also turns loading off.
        state.copy(
          firstNameInputError = firstError,
          firstName = action.firstName,
          firstNameInputValidation = action.isValid,
          isLoading = false
        )
      }
    }
    is InternalAction.LastNameValidity -> when (state) {
      is State.Content -> {
        // Uses the same mapping as the first name, applied to the last-name fields.
        val lastNameInputError = when (action.isValid) {
          EmptyInput -> State.InputError.Required
          is MinLengthNotMet -> State.InputError.Required
          is Invalid -> State.InputError.MaxLengthExceeded(action.isValid.length)
          Validator.ValidationResult.Valid -> null
        }

        state.copy(
          lastNameInputError = lastNameInputError,
          lastName = action.lastName,
          lastNameInputValidation = action.isValid,
          isLoading = false
        )
      }
    }

    is InternalAction.ZipCodeValidity -> when (state) {
      is State.Content -> {
        val zipCodeInputError = when (action.isValid) {
          // Every zip failure collapses into one InvalidZipCode error, unlike the separate errors
          // kept for names.
          EmptyInput, is MinLengthNotMet, is Invalid -> State.ZipCodeInputError.InvalidZipCode
          Validator.ValidationResult.Valid -> null
        }
        state.copy(
          zipCodeInputError = zipCodeInputError,
          zipCode = action.zipCode,
          zipCodeInputValidation = action.isValid,
          isLoading = false
        )
      }
    }

    is InternalAction.MsisdnValidity -> when (state) {
      is State.Content -> when (val validation = action.validation) {
        is MsisdnValidator.MsisdnValidity.Valid -> state.copy(
          msisdnInputError = false,
          phoneNumberInput = action.phoneNumberInput,
          phoneNumber = action.phoneNumber,
          phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
          previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
          country = action.country,
          msisdn = validation.msisdn,
          isMsisdnValid = action.isValid,
          isLoading = false
        )
        is MsisdnValidator.MsisdnValidity.Invalid -> state.copy(
          msisdnInputError = true,
          phoneNumberInput = action.phoneNumberInput,
          phoneNumber = action.phoneNumber,
          phoneNumberSelectionIndex = action.phoneNumberSelectionIndex,
          previousPhoneNumberSelectionIndex = action.previousPhoneNumberSelectionIndex,
          country = action.country,
          msisdn = null,
          isMsisdnValid = action.isValid,
          isLoading = false
        )
      }
    }
    is InternalAction.EffectResult.Success -> (state as State.Content).copy(isLoading = false)
    is InternalAction.EffectResult.Failure -> (state as State.Content).copy(isLoading = false)
  }
}
