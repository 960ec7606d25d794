/*
 * Accepts any zip code with at least one non-whitespace character; the format is not checked.
 */
package app.signup.validation

class ZipCodeValidatorImpl : ZipCodeValidator {

    override fun validate(zipCode: String): ZipCodeValidationResult {
        // Empty or all-space input, such as "  ", gives MinLengthNotMet(0).
        return if (zipCode.isBlank()) {
            MinLengthNotMet(minLength = 0)
        } else {
            Validator.ValidationResult.Valid
        }
    }
}
