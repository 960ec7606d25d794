package app.signup.validation

/**
 * Implemented by Valid and EmptyInput.
 */
interface EmailValidationResult : Validator.ValidationResult
