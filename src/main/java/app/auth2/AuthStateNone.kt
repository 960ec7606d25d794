/*
 * Stateless AuthMethod singleton, so every reference is the same instance.
 */
package app.auth2

object AuthStateNone : AuthMethod
