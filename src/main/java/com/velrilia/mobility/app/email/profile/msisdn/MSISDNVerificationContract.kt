/*
 * Defines the state, user events and one-off effects of the code check for a phone number, typed
 * onto Screen. The view component emits Event and renders State, and the controller turns each
 * Effect into navigation.
 */
package com.velrilia.mobility.app.email.profile.msisdn

import app.mvi.Screen

interface MSISDNVerificationContract: Screen<MSISDNVerificationContract.State, MSISDNVerificationContract.Event, MSISDNVerificationContract.Effect> {

    data class State(
        val otp: String?,
        val isLoading: Boolean,
    ) {
        /**
         * Submitting needs a non-empty code and no request in flight. A null otp gives false, and
         * so does otp "" or isLoading true.
         */
        val canSubmit: Boolean = otp?.isNotEmpty() == true && !isLoading
    }

    sealed class Event {

        sealed class ScreenEvent : Event() {
            object OnCloseClicked : ScreenEvent()
        }

        data class OnOtpChanged(val otp: String): Event()

        object OnResendClicked : Event()

        object OnSubmitClicked : Event()
    }

    sealed class Effect {

        object Dismiss : Effect()

        // Error screens
        sealed class ShowError : Effect() {

            object NetworkError : ShowError()

            object InvalidOtp : ShowError()

            object ExpiredOtp : ShowError()

            object TooManyAttempts : ShowError()

            object UnexpectedError : ShowError()
        }

        object ShowGenericError : Effect()
    }
}
