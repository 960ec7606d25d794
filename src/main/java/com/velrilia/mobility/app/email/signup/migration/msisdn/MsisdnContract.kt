/*
 * Defines the state, intent and effect types of the screen where the user enters a mobile number,
 * bound together by the Screen interface. The view sends intents and renders each state it
 * receives. Effects carry one-shot outcomes such as an OTP request for a number, closing, or
 * opening a country-code picker. Content derives whether submitting is allowed from its msisdn and
 * isSubmitting fields.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import com.velrilia.mobility.app.country.api.model.Country
import app.mvi.Screen

interface MsisdnContract : Screen<MsisdnContract.MsisdnState, MsisdnContract.MsisdnIntent, MsisdnContract.MsisdnEffect> {

    sealed class MsisdnEffect {

        sealed class SimpleEffect : MsisdnEffect() {

            object FirstSimpleEffect : SimpleEffect()
            object SecondSimpleEffect : SimpleEffect()
            object ThirdSimpleEffect : SimpleEffect()
            object FourthSimpleEffect : SimpleEffect()
        }

        object DismissEffect : MsisdnEffect()

        /**
         * Carries the number the OTP was requested for.
         */
        data class OtpRequested(
          val msisdn: String
        ) : MsisdnEffect()
      object CloseEffect : MsisdnEffect()

      data class PickCountryCode(
          val initial: Country
      ) : MsisdnEffect()
    }

    sealed class MsisdnState {

        object Loading : MsisdnState()
        object Idle : MsisdnState()

        /**
         * Holds both the text shown in the input and its cursor index (phoneNumber,
         * phoneNumberSelectionIndex) and the result held as msisdn, which alone drives hasMsisdn.
         */
        data class Content(
            val initialMsisdn: String?,
            val shouldShowMsisdnError: Boolean,
            val phoneNumber: String?,
            val previousPhoneNumberSelectionIndex: Int?,
            val phoneNumberSelectionIndex: Int?,
            val userTypedPhoneNumber: String?,
            val country: Country?,
            val msisdn: String?,
            val isSubmitting: Boolean
        ) : MsisdnState() {

            /**
             * Any non-null msisdn counts, including an empty string.
             */
            val hasMsisdn: Boolean
                get() = msisdn != null

            /**
             * For example, msisdn "123" with isSubmitting true gives false, so a second submit
             * cannot start while one is running.
             */
            val submitEnabled: Boolean
                get() = hasMsisdn && !isSubmitting
        }
    }

    sealed class MsisdnIntent {

        /**
         * Sent with the cursor position read right after the edit, so the next state can place the
         * cursor.
         */
        data class OnPhoneNumberChanged(
            val currentSelectionIndex: Int?,
            val phoneNumber: String
        ) : MsisdnIntent()

        data class OnCountryChanged(
            val country: Country
        ) : MsisdnIntent()
        object SubmitClicked : MsisdnIntent()
        data class RequestChangeCountry(
            val current: Country
        ) : MsisdnIntent()


    }
}
