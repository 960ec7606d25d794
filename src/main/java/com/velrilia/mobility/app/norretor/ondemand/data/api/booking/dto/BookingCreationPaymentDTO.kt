/*
 * Models the ways to pay for a booking as a sealed class with four subclasses: a credits account
 * or a payment card, each picked by a numeric id, a Google Pay token with billing data, and an
 * external payment with no fields. Each subclass has its own JSON adapter. GooglePay also derives
 * an attributes map from its token and billing info when none is given.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONException
import org.json.JSONObject

sealed class BookingCreationPaymentDTO {

    /**
     * The property is named creditsAccountId in Kotlin but is read and written under the JSON key
     * id.
     */
    @JsonClass(generateAdapter = true)
    data class Credits(@Json(name = "id") val creditsAccountId: Long) : BookingCreationPaymentDTO() {
        companion object
    }

    /**
     * paymentMethodId maps to the JSON key id, the same key Credits uses.
     */
    @JsonClass(generateAdapter = true)
    data class PaymentCard(@Json(name = "id") val paymentMethodId: Long) :
        BookingCreationPaymentDTO() {
        companion object
    }

    /**
     * attributes defaults to buildAttributes(token, billingInfo), which runs at construction only
     * when no value is passed; a map that is passed is kept as is.
     */
    @JsonClass(generateAdapter = true)
    data class GooglePay(
        val token: String, // Dynamic Google payload as JSON String
        val billingInfo: Map<String, String>,
        val attributes: Map<String, String> = buildAttributes(token, billingInfo),
    ) : BookingCreationPaymentDTO() {
        companion object {
            /**
             * Parses token as a JSON object and copies its signature and signedMessage strings
             * into the keys signature and data, then adds billingInfo. If the token isn't a JSON
             * object or lacks either key, those entries are simply left out and no exception
             * escapes. For example, token {"signature":"s","signedMessage":"m"} with billingInfo
             * {"zip":"1"} gives {signature=s, data=m, zip=1}.
             */
            fun buildAttributes(
                token: String,
                billingInfo: Map<String, String>,
            ): Map<String, String> {
                val jsonToken: JSONObject? = try {
                    JSONObject(token)
                } catch (e: JSONException) {
                    null
                }

                // Token entries go in first, and billingInfo is added last with plus, so billing
                // entries override duplicates; for example, a billingInfo key named data replaces
                // the signedMessage value.
                val attributes = HashMap<String, String>()
                if (jsonToken != null) {
                    // Add decoded payload to attributes
                    try {
                        attributes.put(
                            "signature",
                            jsonToken.getString("signature"),
                        )
                    } catch (e: JSONException) {
                        // ignored
                    }

                    try {
                        attributes.put(
                            "data",
                            jsonToken.getString("signedMessage"),
                        )
                    } catch (e: JSONException) {
                        // Ignored
                    }
                }

                // Add billing info to attributes
                return attributes + billingInfo
            }
        }
    }

    /**
     * External is a plain class rather than a data class, so two instances are equal only if they
     * are the same object.
     */
    @JsonClass(generateAdapter = true)
    class External() : BookingCreationPaymentDTO() {
        companion object
    }
}
