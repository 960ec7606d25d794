/*
 * Accepts any PIN of exactly four characters, whether or not they are digits.
 */
package app.signup.validation

class FourDigitPinValidator : PinValidator {

    override fun isValid(pin: String): Boolean {
        return pin.length == 4
    }
}
