/*
 * Sealed result type returned by the first and last name validators.
 */
package app.signup.validation

sealed interface StateViewBinding : Validator.ValidationResult
