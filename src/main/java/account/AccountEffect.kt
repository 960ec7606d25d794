/*
 * One-shot commands that AccountController turns into tracking and navigation.
 */
package account

sealed class AccountEffect {

    /**
     * true selects the create-PIN route, and false selects the update-PIN route.
     */
    data class ChangePin(val createPinInsteadOfUpdate: Boolean) : AccountEffect()
    object ChangePassword : AccountEffect()
    object SignOut : AccountEffect()
    object EditProfile : AccountEffect()
    object Agreements : AccountEffect()


    object DeleteAccount : AccountEffect()
}
