/*
 * Holds the request body for validating a one-time code: an identifier, the code, and a list of
 * named account attributes. The internal constructor, with copy kept at the same visibility, keeps
 * construction inside the module, and createSignupEntity builds the signup form of the request.
 */
package com.velrilia.mobility.app.signup.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
@ConsistentCopyVisibility
data class ValidateOtpEntity internal constructor(
    @Json(name = "identifierType") val identifierType: String,
    @Json(name = "identifierValue") val identifierValue: String,
    @Json(name = "otp") val otp: String,
    @Json(name = "attributes") val attributes: List<AccountAttributeEntity>
) {
    companion object {
        private const val ATTRIBUTE_FIRST_NAME = "FIRST_NAME"
        private const val ATTRIBUTE_LAST_NAME = "LAST_NAME"
        private const val ATTRIBUTE_ZIP_CODE = "ZIP_CODE"

        /**
         * Always sets identifierType to "1" and passes msisdn as identifierValue. The three
         * attributes always appear in the order first name, last name, zip code, each keyed by the
         * constants above.
         */
        internal fun createSignupEntity(
            otp: String,
            msisdn: String,
            firstName: String,
            lastName: String,
            zipCode: String
        ) = ValidateOtpEntity(
            identifierType = "1",
            identifierValue = msisdn,
            otp = otp,
            attributes = arrayListOf(
                AccountAttributeEntity(
                    name = ATTRIBUTE_FIRST_NAME,
                    value = firstName
                ),
                AccountAttributeEntity(
                    name = ATTRIBUTE_LAST_NAME,
                    value = lastName
                ),
                AccountAttributeEntity(
                    name = ATTRIBUTE_ZIP_CODE,
                    value = zipCode
                )
            )
        )
    }
}
