/*
 * Sealed hierarchy of validation methods, each tagged with a ValidationType and an
 * activationRequired flag, and each subtype is annotated for a Moshi adapter. Subtypes pass their
 * companion's type constant and their own activationRequired to the base constructor. Each
 * overrides the flag with its own default: true for Video and QR, false for both barcodes. Unknown
 * has no fields and is fixed to UNKNOWN with activation off.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonClass
import validation.ValidationType

sealed class ValidationMethodDTO(val type: ValidationType, open val activationRequired: Boolean) {

    companion object

    @JsonClass(generateAdapter = true)
    data class Video(
        val url: String,
        val imageUrl: String?,
        val offset: Double?,
        override val activationRequired: Boolean = true
    ) : ValidationMethodDTO(type, activationRequired) {

        companion object {
            /**
             * The superclass call reads this companion constant, because the instance's own type
             * property cannot be used before the base constructor runs.
             */
            val type = ValidationType.VIDEO
        }
    }

    @JsonClass(generateAdapter = true)
    class Unknown : ValidationMethodDTO(ValidationType.UNKNOWN, false)

    @JsonClass(generateAdapter = true)
    data class NexumBarcode(
        val singleScan: Boolean,
        override val activationRequired: Boolean = false
    ) : ValidationMethodDTO(type, activationRequired) {

        companion object {
            val type = ValidationType.NEXUM_BARCODE
        }
    }

    @JsonClass(generateAdapter = true)
    data class VixBarcode(
        val singleScan: Boolean,
        override val activationRequired: Boolean = false
    ) : ValidationMethodDTO(type, activationRequired) {

        companion object {
            val type = ValidationType.VIX_BARCODE
        }
    }

    @JsonClass(generateAdapter = true)
    data class QR(
        val variant: String,
        override val activationRequired: Boolean = true
    ) : ValidationMethodDTO(type, activationRequired) {

        companion object {
            val type = ValidationType.GENFARE_QR
        }
    }
}
