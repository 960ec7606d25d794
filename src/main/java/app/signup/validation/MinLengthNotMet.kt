/*
 * Result that carries a minimum length; the name and zip code validators pass 0.
 */
package app.signup.validation

data class MinLengthNotMet(val minLength: Int) : Validator.ValidationResult, StateViewBinding,
    ZipCodeValidationResult
