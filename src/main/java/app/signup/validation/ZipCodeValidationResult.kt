/*
 * Sealed result type returned by zip code validation.
 */
package app.signup.validation

sealed interface ZipCodeValidationResult : Validator.ValidationResult
