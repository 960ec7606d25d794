package app.signup.validation

/**
 * The input is longer than [length] characters; used by the email and name validators.
 */
data class Invalid(val length: Int) : Validator.ValidationResult, EmailValidationResult, StateViewBinding
