/*
 * Holds the body of an OTP request. ofMsisdn builds one with identifierType "1" and sends the
 * number under the JSON key identifierValue.
 */
package com.velrilia.mobility.app.signup.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RequestOtpEntity(
    @Json(name = "identifierType")
    val identifierType: String,

    @Json(name = "identifierValue")
    val msisdn: String,
) {
    companion object {
        fun ofMsisdn(msisdn: String) = RequestOtpEntity("1", msisdn)
    }
}
