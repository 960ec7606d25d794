/*
 * Sealed set of sign-in methods; Passwordless is nested here, and the other cases are objects in
 * files of this package.
 */
package app.auth2

sealed interface AuthMethod { object Passwordless : AuthMethod }
