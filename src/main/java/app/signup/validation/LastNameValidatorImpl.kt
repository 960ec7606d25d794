/*
 * Checks a last name in a fixed order: the 250-character cap, then emptiness, then blankness.
 */
package app.signup.validation

class LastNameValidatorImpl : LastNameValidator {

    override fun validate(input: String): StateViewBinding {
        // Length wins, so 260 spaces give Invalid rather than MinLengthNotMet.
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
