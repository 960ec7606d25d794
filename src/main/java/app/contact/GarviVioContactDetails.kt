/*
 * Groups the contact entries in one value; only customer-service info is nullable.
 */
package app.contact

data class GarviVioContactDetails(
    val callInfo: CallInfo,
    val emailInfo: EmailInfo,
    val customerServiceInfo: CustomerServiceInfo?,
    val faqInfo: FaqInfo,
    val termsInfo: TermsInfo,
    val showOpenSourceLicenses: ContactModelHolder,
)
