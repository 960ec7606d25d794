/*
 * Models a profile form's state as a sealed hierarchy, with Content holding name, optional zip
 * code and phone fields, identifier data and a loading flag. Each field state derives isChanged by
 * comparing its current value with a stored one, and canSubmit passes disabled fields as null so
 * both companion checks skip them.
 */
package com.velrilia.mobility.app.email.profile.presentation

import app.account2.AccountAttribute
import app.account2.Identifier
import com.velrilia.mobility.app.country.api.model.Country

sealed class BookingAdapter {
    data class Content(
        val isZipCodeEnabled: Boolean,
        val isMsisdnEnabled: Boolean,
        val firstName: FieldState.Text,
        val lastName: FieldState.Text,
        val zipCode: FieldState.Text?,
        val phoneAttribute: FieldState.Phone?,
        val identifiers: Identifiers,
        val passengerType: String?,
        val isLoading: Boolean,
        val msisdndAttribute: AccountAttribute.Msisdn?
    ) : BookingAdapter() {

        /**
         * Declared in the body, so it is left out of equals, hashCode and copy parameters, though
         * copy recomputes it.
         */
        val hasPhoneAttribute = phoneAttribute != null

        // At least one enabled field must have changed and every enabled field must be valid.
        fun canSubmit(): Boolean {
            // Example: first name changed, last name unchanged, zip disabled so passed as null;
            // the change check is true, and the result is true only if the non-null fields are all
            // valid.
            return FieldState.anyUnchanged(
                firstName,
                lastName,
                zipCode.takeIf { isZipCodeEnabled },
                phoneAttribute.takeIf { isMsisdnEnabled }
            ) && FieldState.allValid(
                firstName,
                lastName,
                zipCode.takeIf { isZipCodeEnabled },
                phoneAttribute.takeIf { isMsisdnEnabled }
            )
        }

        data class Identifiers(
            val shouldShowMsisdnError: Boolean,
            val phoneNumber: String?,
            val country: Country?,
            val isMsisdnValid: Boolean,
            val identifiers: List<Identifier>
        )

        sealed class FieldState {

            abstract val isChanged: Boolean
            abstract val isValid: Boolean

            data class Text(
                val textInputError: TextInputError?,
                val value: String,
                override val isValid: Boolean,
                val storedValue: String
            ) : FieldState() {
                /**
                 * Computed once at construction and excluded from equality; value "Ann" with
                 * storedValue "Ann" gives false.
                 */
                override val isChanged = value != storedValue

                sealed class TextInputError {
                    object Empty : TextInputError()
                    data class MaxLengthExceeded(val maxLength: Int) : TextInputError()
                }
            }

            data class Phone(
                val phoneNumber: String?,
                val previousPhoneNumberSelectionIndex: Int?,
                val phoneNumberSelectionIndex: Int?,
                val userTypedPhoneNumber: String?,
                val country: Country?,
                val msisdn: String?,
                val isMsisdnValid: Boolean,
                val storedMsisdn: String?,
                val shouldShowError: Boolean,
                val shouldShowVerifyState: Boolean
            ) : FieldState() {
                /**
                 * Two nulls count as unchanged, while clearing a stored number to null counts as
                 * changed.
                 */
                override val isChanged = msisdn != storedMsisdn
                override val isValid = isMsisdnValid
            }

            companion object {
                // Null entries (disabled fields) are ignored.
                fun allValid(vararg input: FieldState?): Boolean {
                    // An empty or all-null argument list returns true.
                    return input.find { it?.isValid == false } == null
                }

                // Returns true when any non-null field has changed.
                fun anyUnchanged(vararg input: FieldState?): Boolean {
                    // An empty or all-null argument list returns false.
                    return input.find { it?.isChanged == true } != null
                }
            }
        }
    }
}
