package unnamed

import app.account2.AccountAttribute
import com.velrilia.mobility.app.email.profile.presentation.ProfileForm

fun ProfileForm.State.toProfileItems(): List<AccountAttribute> = mutableListOf<AccountAttribute>().apply {
    add(AccountAttribute.FirstName(firstName.value))
    add(AccountAttribute.LastName(lastName.value))

    // Order is first name, last name, phone, zip; phone is added only when it holds a number.
    phone?.let {
        it.value?.let { number ->
            add(AccountAttribute.Msisdn(number = number))
        }
    }
    zipCode?.let { add(AccountAttribute.ZipCode(it.value)) }
}
