/*
 * Defines the closed set of effect values a booking flow can emit, each carrying at most one
 * payload: an id, a URL, plan details, a wrapped JourneyEffect, a ReportProblemUrl or nothing at
 * all. Most variants are plain classes whose hand-written equals, hashCode and toString depend on
 * that single field, so two effects with the same payload compare equal. The fieldless variants
 * are objects. Leg-scoped effects share a bookableLegId through the nested sealed LegEffect, while
 * BookingContinuation and Share use data-class generated members instead.
 */
package jalbenix

import app.journey4.JourneyEffect
import app.support.model.ReportProblemUrl
import com.velrilia.mobility.app.norretor.PlanJourneyDetails

/**
 * Every subtype is final unless declared sealed, so each is-check in the equals overrides below
 * matches exactly one class. An effect of one type never equals an effect of another type, even
 * when their payloads match.
 */
sealed class BookingEffect {

    /**
     * The throwable may be null, and two ErrorEffects with null throwables are equal and both hash
     * to 0.
     */
    class ErrorEffect(val throwable: Throwable?) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorEffect) return false

            // Throwable does not override equals, so this compares exception identity unless the
            // throwable's own class overrides it. Two separately created exceptions with the same
            // message are not equal.
            if (throwable != other.throwable) return false

            return true
        }

        override fun hashCode(): Int {
            return throwable?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Error(throwable=$throwable)"
        }
    }

    class StartOnDemandSchedulingEffect(val bookingId: String) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartOnDemandSchedulingEffect) return false

            if (bookingId != other.bookingId) return false

            return true
        }

        override fun hashCode(): Int {
            // This is String.hashCode, so a bookingId of "ab" hashes to 97 * 31 + 98 = 3105, and
            // equal ids always give equal hashes, as equals requires.
            return bookingId.hashCode()
        }

        override fun toString(): String {
            return "StartOnDemandSchdeuling(bookingId=$bookingId)"
        }
    }

    class StartOnDemandDetailsEffect(val bookingId: String) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartOnDemandDetailsEffect) return false

            if (bookingId != other.bookingId) return false

            return true
        }

        override fun hashCode(): Int {
            return bookingId.hashCode()
        }

        override fun toString(): String {
            return "StartOnDemandDetails(bookingId=$bookingId)"
        }
    }

    class StartExternalOnDemandEffect(val url: String) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartExternalOnDemandEffect) return false

            // The URL is compared as raw text, so URLs that differ only in letter case or a
            // trailing slash are different effects.
            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            return "StartExternalOnDemand(url=$url)"
        }
    }

    class StartBookingConfirmedEffect(val bookingId: String) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartBookingConfirmedEffect) return false

            if (bookingId != other.bookingId) return false

            return true
        }

        override fun hashCode(): Int {
            return bookingId.hashCode()
        }

        override fun toString(): String {
            return "StartBookingConfirmed(bookingId=$bookingId)"
        }
    }

    class StartRePlanEffect(val planJourneyDetails: PlanJourneyDetails) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartRePlanEffect) return false

            // Equality and hashing delegate entirely to planJourneyDetails, so this effect is only
            // as comparable as that type's own equals and hashCode.
            if (planJourneyDetails != other.planJourneyDetails) return false

            return true
        }

        override fun hashCode(): Int {
            return planJourneyDetails.hashCode()
        }

        override fun toString(): String {
            return "StartRePlan(planJourneyDetails=$planJourneyDetails)"
        }
    }

    /**
     * Wraps a JourneyEffect so it can be emitted as a BookingEffect, and equality and hashing are
     * those of the wrapped effect.
     */
    class ObviVioEffectReceived(val obviVioEffect: JourneyEffect) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ObviVioEffectReceived) return false

            if (obviVioEffect != other.obviVioEffect) return false

            return true
        }

        override fun hashCode(): Int {
            return obviVioEffect.hashCode()
        }

        override fun toString(): String {
            return "ObviVioEffect(obviVioEffect=$obviVioEffect)"
        }
    }

    class StartBuyEffect(val catalogItemId: Long) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartBuyEffect) return false

            if (catalogItemId != other.catalogItemId) return false

            return true
        }

        override fun hashCode(): Int {
            // Long.hashCode XORs the high and low 32-bit halves, so distinct ids can collide. For
            // example, 4294967297 has both halves equal to 1 and hashes to 0, the same as id 0.
            return catalogItemId.hashCode()
        }

        override fun toString(): String {
            return "StartBuy(catalogItemId=$catalogItemId)"
        }
    }

    /**
     * Holds bookableLegId in the base so it can be read from any leg effect without casting. None
     * of these subclasses overrides equals or hashCode, so leg effects compare by reference, and
     * two LegRetryEffects for the same leg are not equal.
     */
    sealed class LegEffect(
        val bookableLegId: String
    ) : BookingEffect() {

        class LegPurchaseEffect(
            bookableLegId: String
        ) : LegEffect(bookableLegId)

        class LegJourneyEffect(
            val journeyId: String,
            bookableLegId: String
        ) : LegEffect(bookableLegId)

        class LegAgreementsEffect(
            val agreementIds: List<Long>,
            bookableLegId: String
        ) : LegEffect(bookableLegId)

        class LegRetryEffect(
            bookableLegId: String
        ) : LegEffect(bookableLegId)

        /**
         * This extra sealed level lets a when match start and finish together with is
         * LegStatusEffect, or match each one separately.
         */
        sealed class LegStatusEffect(bookableLegId: String) : LegEffect(bookableLegId) {
            class LegStartEffect(bookableLegId: String) : LegStatusEffect(bookableLegId)
            class LegFinishEffect(bookableLegId: String) : LegStatusEffect(bookableLegId)
        }

    }

    class ReportProblemSuccessEffect(val reportProblemUrl: ReportProblemUrl) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReportProblemSuccessEffect) return false

            if (reportProblemUrl != other.reportProblemUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return reportProblemUrl.hashCode()
        }

        override fun toString(): String {
            return "ReportProblemClickedSuccessfully(reportProblemUrl=$reportProblemUrl)"
        }
    }

    object ShowBarcodeEffect : BookingEffect() {

        /**
         * An object has a single instance, so this check reduces to identity. The fixed hashCode
         * keeps the hash the same on every run, unlike the default identity hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowBarcodeEffect) return false

            return true
        }

        override fun hashCode(): Int {
            return -1144405651
        }

        override fun toString(): String {
            return "ShowBarcode"
        }
    }

    class OtpMsisdnSentEffect(val msisdn: String) : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OtpMsisdnSentEffect) return false

            if (msisdn != other.msisdn) return false

            return true
        }

        override fun hashCode(): Int {
            return msisdn.hashCode()
        }

        override fun toString(): String {
            return "OtpMsisdnVerificationSent(msisdn=$msisdn)"
        }
    }

    /**
     * Follows the same single-instance pattern as ShowBarcodeEffect, with its own fixed hash.
     */
    object OtpLimitReachedEffect : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OtpLimitReachedEffect) return false

            return true
        }

        override fun hashCode(): Int {
            return -1458422991
        }

        override fun toString(): String {
            return "OtpRequestLimitReached"
        }
    }

    object OtpDeliveryFailedEffect : BookingEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OtpDeliveryFailedEffect) return false

            return true
        }

        override fun hashCode(): Int {
            return 489211014
        }

        override fun toString(): String {
            return "OtpDeliveryFailed"
        }
    }

    /**
     * The next step of an on-demand booking started from a leg, as the view model decides it.
     */
    sealed class BookingContinuation(open val legId: String) : BookingEffect() {
        /**
         * Each variant overrides legId with its own constructor property, because a data class
         * needs its fields in the primary constructor. Reading legId through a BookingContinuation
         * reference dispatches to this override.
         */
        data class LoginRequired(override val legId: String) : BookingContinuation(legId)

        data class RegistrationRequired(override val legId: String) : BookingContinuation(legId)

        /**
         * The generated equals compares both class and legId, so ProceedToBooking and
         * LoginRequired for the same leg are never equal.
         */
        data class ProceedToBooking(override val legId: String) : BookingContinuation(legId)
    }

    /**
     * Shares the loaded journey as plan details.
     */
    data class Share(val planJourneyDetails: PlanJourneyDetails) : BookingEffect()
}
