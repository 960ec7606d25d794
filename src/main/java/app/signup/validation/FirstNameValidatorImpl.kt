/*
 * Checks a first name in a fixed order: length cap, then emptiness, then blankness.
 */
package app.signup.validation

class FirstNameValidatorImpl : FirstNameValidator {

    override fun validate(input: String): StateViewBinding {
        // Length is checked first, so 300 spaces give Invalid. Empty is checked before blank
        // because isBlank is also true for an empty string.
        return if (input.length > 250) {
            Invalid(length = 250)
        } else if (input.isEmpty()) {
            EmptyInput
        } else if (input.isBlank()) {
            MinLengthNotMet(minLength = 0)
        } else {
            Validator.ValidationResult.Valid
        }
    }
}
