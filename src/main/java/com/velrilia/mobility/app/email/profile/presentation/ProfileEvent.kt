/*
 * Defines the events consumed by the profile view model. The direct subclasses are user inputs:
 * start, retry, continue, and changes to country, zip code, phone number and names. The nested
 * ProfileResult group holds load, OTP and validation outcomes. Some result types nested there
 * extend ProfileEvent directly rather than ProfileResult, so a `when` over ProfileResult does not
 * cover them.
 */
package com.velrilia.mobility.app.email.profile.presentation

import app.account2.AccountAttribute
import app.account2.Identifier
import com.velrilia.mobility.app.country.api.model.Country
import app.signup.validation.MsisdnValidator
import app.signup.validation.StateViewBinding
import app.signup.validation.ZipCodeValidationResult

sealed class ProfileEvent {
    object OnStart : ProfileEvent()
    object OnRetry : ProfileEvent()

    object OnContinue : ProfileEvent()
    data class OnCountryChanged(val country: Country) : ProfileEvent()
    data class OnZipCodeChanged(val zipCode: String) : ProfileEvent()
    /**
     * The selection index travels with the typed text. MsisdnValidity later reports it alongside
     * the previous index.
     */
    data class OnPhoneNumberChanged(
        val currentSelectionIndex: Int,
        val phoneNumber: String
    ) : ProfileEvent()

    data class OnFirstNameChanged(val firstName: String) : ProfileEvent()
    data class OnLastNameChanged(val lastName: String) : ProfileEvent()

    sealed class ProfileResult : ProfileEvent() {
        object Idle : ProfileEvent()
        /**
         * zipCode, msisdn, passengerType and msisdnAttribute may be null. identifiers is never
         * null but may be empty.
         */
        data class LoadSuccess(
            val firstName: String,
            val lastName: String,
            val zipCode: String?,
            val msisdn: String?,
            val passengerType: String?,
            val identifiers: List<Identifier>,
            val msisdnAttribute: AccountAttribute.Msisdn?
        ) : ProfileEvent()

        data class AttemptToSendOtpToMsisdnDone(val effect: SearchRouteAction) :
            ProfileResult()

        data class FirstNameValidity(val firstName: String, val isValid: StateViewBinding) : ProfileResult()

        data class LastNameValidity(val lastName: String, val isValid: StateViewBinding) : ProfileResult()


        data class AccountDetailsLoaded(
            val identifiers: List<Identifier>,
            val msisdnAttribute: AccountAttribute.Msisdn?
        ) : ProfileEvent()

        object Cleared : ProfileEvent()
        data class ZipCodeValidity(val zipCode: String, val isValid: ZipCodeValidationResult) : ProfileResult()

        /**
         * Every field except validity is nullable, so a result can describe a partial number, for
         * example one with no country chosen yet.
         */
        data class MsisdnValidity(
            val previousPhoneNumberSelectionIndex: Int?,
            val phoneNumberSelectionIndex: Int?,
            val userTypedPhoneNumber: String?,
            val country: Country?,
            val phoneNumber: String?,
            val validity: MsisdnValidator.MsisdnValidity
        ) : ProfileResult() {

            /**
             * Computed once at construction. Any validity other than Valid gives false.
             */
            val isValid = validity is MsisdnValidator.MsisdnValidity.Valid
        }

        object Reset : ProfileResult()
    }
}
