/*
 * Describes how a booking is configured: ExternalBookingConfigurationOptions carries URLs to open
 * elsewhere, and InternalBookingConfigurationOptions carries the passenger and property specs plus
 * agreement and terms data for an in-app flow. The sealed parent lets a when over the two cases be
 * exhaustive without an else branch. Both classes hand-write value equality and a 31-multiplier
 * hashCode over all their fields.
 */
package booking2

import app.transit4.PassengerSpec
import app.transit4.PropertySpec

sealed class BookingConfigurationOptions {
    /**
     * fallbackUrl is required, while appUrl may be null.
     */
    class ExternalBookingConfigurationOptions(
        val appUrl: String?,
        val fallbackUrl: String,
    ) : BookingConfigurationOptions() {
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is ExternalBookingConfigurationOptions) false
            else if (this.appUrl != other.appUrl) false
            else if (this.fallbackUrl != other.fallbackUrl) false
            else true
        }

        /**
         * A null appUrl contributes 0 through Kotlin's Any?.hashCode, so the result is then just
         * fallbackUrl's hash.
         */
        override fun hashCode(): Int {
            var result = this.appUrl.hashCode()
            result *= 31
            result += this.fallbackUrl.hashCode()
            return result
        }

        override fun toString() = "ExternalBookingConfigurationOptions(appUrl=$appUrl, fallbackUrl=$fallbackUrl)"
    }

    class InternalBookingConfigurationOptions(
        val passengerSpecs: List<PassengerSpec>,
        val propertySpecs: List<PropertySpec>,
        val missingAgreementIds: List<Long>?,
        val termsAndConditions: String?,
    ) : BookingConfigurationOptions() {
        /**
         * A null missingAgreementIds and an empty list are different values here. The empty list
         * hashes to 1 while null hashes to 0, so the two also usually land in different hash
         * buckets.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is InternalBookingConfigurationOptions) false
            else if (this.passengerSpecs != other.passengerSpecs) false
            else if (this.propertySpecs != other.propertySpecs) false
            else if (this.missingAgreementIds != other.missingAgreementIds) false
            else if (this.termsAndConditions != other.termsAndConditions) false
            else true
        }

        override fun hashCode(): Int {
            var result = this.passengerSpecs.hashCode()
            result *= 31
            result += this.propertySpecs.hashCode()
            result *= 31
            result += this.missingAgreementIds.hashCode()
            result *= 31
            result += this.termsAndConditions.hashCode()
            return result
        }

        override fun toString() = "InternalBookingConfigurationOptions(passengerSpecs=$passengerSpecs," +
            " propertySpecs=$propertySpecs, missingAgreementIds=$missingAgreementIds," +
            " termsAndConditions=$termsAndConditions)"
    }
}
