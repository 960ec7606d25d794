/*
 * Describes the result of resolving a booking: a count of missing fares, the qualifying payment
 * methods, the accepted payment options, optional missingAgreements ids and an optional price.
 * PaymentOption is a closed family of cases: wallets, external methods, tickets, field-less
 * markers and one unknown case.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import androidx.annotation.Keep
import com.velrilia.app.base.utils.entity.PriceDTO
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ResolveBookingResponseDTO(
    val numberOfMissingFares: Int,
    val qualifyingPaymentMethods: List<PaymentMethod>,
    val acceptedPaymentOptions: List<PaymentOption>,
    val missingAgreements: List<Long>? = null,
    val price: PriceDTO?,
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class PaymentMethod(
        val id: Long,
        val type: PaymentMethodType,
    ) {
        @Keep
        @JsonClass(generateAdapter = false)
        enum class PaymentMethodType {
            WALLET,
            TICKET,
            UNKNOWN,
        }
    }

    @Keep
    sealed class PaymentOption {

        @Keep
        @JsonClass(generateAdapter = true)
        data class Wallet(
            val name: String,
            val walletType: WalletType,
        ) : PaymentOption() {
            companion object

            @Keep
            @JsonClass(generateAdapter = false)
            enum class WalletType {
                TAPCARD,
                SCANGO,
                UNKNOWN,
            }
        }

        @Keep
        @JsonClass(generateAdapter = true)
        data class External(
            val method: ExternalMethod,
        ) : PaymentOption() {
            companion object

            @Keep
            @JsonClass(generateAdapter = false)
            enum class ExternalMethod {
                CASH,
                PASS,
                ANY,
                UNKNOWN,
            }
        }

        @Keep
        @JsonClass(generateAdapter = true)
        data class Ticket(
            val catalogItemId: Long?
        ) : PaymentOption() {
            companion object
        }

        @Keep
        @JsonClass(generateAdapter = true)
        class Credits : PaymentOption() {
            companion object
        }

        @Keep
        object UnknownPaymentOption : PaymentOption() {
            /**
             * Equality depends on type alone, and hashCode returns a fixed constant so that equal
             * values share one hash.
             */
            override fun equals(other: Any?): Boolean = other is UnknownPaymentOption

            override fun hashCode(): Int = 679707624

            override fun toString(): String = "Unknown"
        }

        @Keep
        @JsonClass(generateAdapter = true)
        class PaymentCard : PaymentOption() {
            companion object
        }

        @Keep
        @JsonClass(generateAdapter = true)
        class GooglePay : PaymentOption() {
            companion object
        }
    }
}
