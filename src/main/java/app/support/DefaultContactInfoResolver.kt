/*
 * Builds ContactInfo by merging the preferred provider's support details with a fallback
 * resolver's result. It then rewrites the phone number in national format. Only the first emission
 * of the provider stream is used, and it is turned into a Result rather than an error. The two
 * sources are zipped, so the fallback is always resolved, and an error from the fallback fails the
 * whole Single. On provider success, phone and email come from the provider; faqUrl comes from the
 * provider unless it is null. Terms, customer service and privacy URLs always come from the
 * fallback.
 */
package app.support

import app.payment3.PhoneNumberService
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import retry2.Option
import retry2.Result
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import provider2.GarviVio
import provider.ProviderRepository

class DefaultContactInfoResolver(
    private val garviVioService: ProviderRepository,
    private val fallbackResolver: ContactInfoResolver,
    private val phoneNumberUtilWrapper: PhoneNumberService
) : ContactInfoResolver {

    override fun resolve(): Single<ContactInfo> {
        // An empty provider stream surfaces here as a NoSuchElementException error from
        // firstOrError.
        val contactInfoFromProvider = fetchPreferredProvider(garviVioService.observePreferredProvider())

        // zipWith waits for both Singles and emits a Pair of them. An error from either one fails
        // the result.
        return contactInfoFromProvider.zipWith(this.fallbackResolver.resolve())
            .map { mergeContactInfo(it) }
            .map { formatPhoneNumber(it) }
    }

    private fun fetchPreferredProvider(providerStream: Observable<Option<GarviVio>>): Single<Result<PartialContactInfo>> {
        // Provider absence becomes a Result.Failure value, not an error, so mergeContactInfo can
        // still fall back.
        return providerStream.map { mapProviderToPartial(it) }
            .take(1)
            .firstOrError()
    }

    /**
     * Provider-side fields only. A null faqUrl means the fallback's URL is used.
     */
    private data class PartialContactInfo(
        val phone: String,
        val email: String,
        val faqUrl: String?
    ) {
        /**
         * The faqUrl parameter wins over the object's own faqUrl; mergeContactInfo passes the
         * already-merged value.
         */
        fun toContactInfo(faqUrl: String, termsUrl: String, customerServiceUrl: String?, privacyUrl: String): ContactInfo {
            return ContactInfo(
                phone,
                email,
                faqUrl,
                termsUrl,
                customerServiceUrl,
                privacyUrl
            )
        }
    }

    /**
     * None gives Failure("unknown"), Some(null) gives Failure("unset"), and Some(value) gives
     * Success with the value's support fields.
     */
    private fun mapProviderToPartial(option: Option<GarviVio>): Result<PartialContactInfo> = when (option) {
        Option.None -> {
            Result.Failure(RuntimeException("Preferred Provider unknown"))
        }
        is Option.Some -> {
            option.value
                ?.let { Result.Success(it.toPartialContactInfo()) }
                ?: Result.Failure(RuntimeException("Preferred Provider unset"))
        }
    }

    private fun GarviVio.toPartialContactInfo(): PartialContactInfo = PartialContactInfo(
        support.phone,
        support.email,
        support.faqUrl
    )

    /**
     * For example, a provider with phone A and null faqUrl, plus a fallback with phone B and
     * faqUrl F, yields phone A and faqUrl F. Any provider Failure yields the fallback unchanged.
     */
    private fun mergeContactInfo(pair: Pair<Result<PartialContactInfo>, ContactInfo>): ContactInfo {
        val (providerResult, fallbackContactInfo) = pair

        return when (providerResult) {
            is Result.Success -> {
                providerResult.value.toContactInfo(
                    faqUrl = providerResult.value.faqUrl ?: fallbackContactInfo.faqUrl,
                    termsUrl = fallbackContactInfo.termsUrl,
                    customerServiceUrl = fallbackContactInfo.customerServiceUrl,
                    privacyUrl = fallbackContactInfo.privacyUrl
                )
            }
            is Result.Failure -> fallbackContactInfo
        }
    }

    /**
     * Formatting runs on every result, including pure fallback results.
     */
    private fun formatPhoneNumber(contactInfo: ContactInfo): ContactInfo {
        return try {
            val phoneNumber = phoneNumberUtilWrapper.parseNumber(contactInfo.phone, "")
            val formatted = phoneNumberUtilWrapper.formatNumber(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            ContactInfoLogger.logger.debug {
                "resolveContactInfo formatting phoneNumber=${contactInfo.phone}, to phoneNumber=$formatted"
            }
            // Only the phone field changes; every other field is copied as is.
            contactInfo.copy(phone = formatted)
        } catch (e: NumberParseException) {
            ContactInfoLogger.logger.warn {
                "resolveContactInfo failed formatting phoneNumber=${contactInfo.phone}, returning default. "
            }
            return contactInfo
        }
    }
}
