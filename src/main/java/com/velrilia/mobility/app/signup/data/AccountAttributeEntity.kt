/*
 * Holds one named account attribute with a nullable value. privacyLevel falls back to the PASSWORD
 * level when omitted, including when read from JSON.
 */
package com.velrilia.mobility.app.signup.data

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccountAttributeEntity(
    val name: String,
    val value: String?,
    val privacyLevel: String = PRIVACY_LEVEL_TYPE_PASSWORD,
) {
    companion object {

        /**
         * Default privacy level of an attribute.
         */
        private const val PRIVACY_LEVEL_TYPE_PASSWORD: String = "PASSWORD"
    }
}
