/*
 * Decides whether a PIN string is acceptable and returns a plain Boolean.
 */
package app.signup.validation

interface PinValidator {

    fun isValid(pin: String): Boolean
}
