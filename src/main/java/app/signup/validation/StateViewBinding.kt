package app.signup.validation

/**
 * Result type for the first- and last-name validators.
 */
interface StateViewBinding : Validator.ValidationResult
