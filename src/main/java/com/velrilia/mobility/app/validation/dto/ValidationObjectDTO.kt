/*
 * Sealed hierarchy of validation objects, each passing its ValidationType to the base, and each
 * subtype annotated for Moshi. NexumBarcode and VixBarcode share the same barcode fields,
 * including expiresAt and signatureRefreshInterval. VixBarcode also carries optional ProductInfo.
 * QR holds a code with expiry and next-available times. Unknown carries no data.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonClass
import validation.ValidationType
import java.util.Date

sealed class ValidationObjectDTO(val type: ValidationType) {

    companion object

    @JsonClass(generateAdapter = true)
    data class NexumBarcode(
        val variant: String,
        val timeSlotId: Long,
        val clientSecret: String,
        val serverData: String,
        val formatVersion: String,
        val expiresAt: Date,
        val signatureRefreshInterval: Int
    ) : ValidationObjectDTO(ValidationType.NEXUM_BARCODE) {

        companion object {
            val type = ValidationType.NEXUM_BARCODE
        }
    }

    @JsonClass(generateAdapter = true)
    data class QR(
        val variant: String,
        val expiresAt: Date,
        val nextAvailableAt: Date,
        val code: String
    ) : ValidationObjectDTO(type) {

        companion object {
            /**
             * QR's superclass call reads this constant. The barcode subtypes instead pass the enum
             * value directly and keep a matching companion constant.
             */
            val type = ValidationType.GENFARE_QR
        }

    }

    @JsonClass(generateAdapter = true)
    class Unknown : ValidationObjectDTO(ValidationType.UNKNOWN) {

        /**
         * Unknown is not a data class, so equality is defined here: any two Unknown instances are
         * equal, while null or any other class gives false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Unknown::class.java != other?.javaClass) return false
            return true
        }

        /**
         * Every instance returns the same hash, which is consistent with equals treating them all
         * as equal.
         */
        override fun hashCode(): Int = Unknown::class.java.hashCode()
    }

    @JsonClass(generateAdapter = true)
    data class VixBarcode(
        val variant: String,
        val timeSlotId: Long,
        val clientSecret: String,
        val serverData: String,
        val formatVersion: String,
        val product: ProductInfo?,
        val expiresAt: Date,
        val signatureRefreshInterval: Int
    ) : ValidationObjectDTO(ValidationType.VIX_BARCODE) {

        companion object {
            val type = ValidationType.VIX_BARCODE
        }

        /**
         * Optional product details on a Vix barcode; activatedTime may be absent.
         */
        @JsonClass(generateAdapter = true)
        data class ProductInfo(
            val id: Long,
            val issuerId: Long,
            val serialNumber: Long,
            val activatedTime: Date?
        )
    }

}
