/*
 * Stateless AuthMethod singleton, separate from AuthStateNone, so every reference is the same
 * instance.
 */
package app.auth2

object AuthStateUnknown : AuthMethod
