/*
 * Flattens profile content into account attributes: first and last name always, then a phone
 * number only when both the phone attribute and its msisdn are present, then the zip code if set.
 */
package unnamed

import app.account2.AccountAttribute
import com.velrilia.mobility.app.email.profile.presentation.BookingAdapter

fun BookingAdapter.Content.toProfileItems(): List<AccountAttribute> = mutableListOf<AccountAttribute>().apply {
    add(AccountAttribute.FirstName(firstName.value))
    add(AccountAttribute.LastName(lastName.value))

    phoneAttribute?.let {
        it.msisdn?.let { number ->
            add(AccountAttribute.Msisdn(value = number, isVerified = null))
        }
    }
    zipCode?.let { add(AccountAttribute.ZipCode(it.value)) }
}
