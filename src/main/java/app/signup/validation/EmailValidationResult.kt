/*
 * Sealed result type for email validation; its implementations must be in this package.
 */
package app.signup.validation

sealed interface EmailValidationResult : Validator.ValidationResult
