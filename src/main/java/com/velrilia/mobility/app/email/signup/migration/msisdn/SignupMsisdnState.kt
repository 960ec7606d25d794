/*
 * Models the flow's states, events and results as a sealed hierarchy that extends
 * MsisdnContract.MsisdnIntent, so each can be passed wherever an intent is accepted.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import app.signup.validation.MsisdnValidator
import com.velrilia.mobility.app.country.api.model.Country

sealed class SignupMsisdnState : MsisdnContract.MsisdnIntent() {

    sealed class Event : SignupMsisdnState() {
        object RetryEvent : Event()

        object LoadingEvent : Event()

        data class Error(val effect: MsisdnContract.MsisdnEffect.SimpleEffect?) : Event()

        data class OtpRequested(val msisdn: String) : Event()
    }

    sealed class Results : SignupMsisdnState() {
        object EmptyResult : Results()

        data class Result(val msisdn: String?) : Results()
    }

    object InitialState : SignupMsisdnState()

    /**
     * Snapshot of the current input: selection indices, typed text, country and number, each
     * nullable, along with the validator's non-null verdict.
     */
    data class MsisdnValidity(
        val previousPhoneNumberSelectionIndex: Int?,
        val phoneNumberSelectionIndex: Int?,
        val userTypedPhoneNumber: String?,
        val country: Country?,
        val phoneNumber: String?,
        val validity: MsisdnValidator.MsisdnValidity
    ) : SignupMsisdnState()
}
