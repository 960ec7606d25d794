/*
 * Exposes one NavDirections value as the sign-in navigation configuration.
 */
package auth.signin

import androidx.navigation.NavDirections

interface SignInConfigProvider {
    val config: NavDirections
}
