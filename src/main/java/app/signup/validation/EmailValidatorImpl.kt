/*
 * Checks the length of an email string first, then its format against Android's EMAIL_ADDRESS
 * pattern.
 */
package app.signup.validation

import android.util.Patterns

class EmailValidatorImpl : EmailValidator {

    override fun validate(input: String): EmailValidationResult {
        // A 51-character input stops here, before any pattern matching.
        return if (input.length > 50) {
            Invalid(length = 50)
        } else if (Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            Validator.ValidationResult.Valid
        } else {
            EmptyInput
        }
    }
}
