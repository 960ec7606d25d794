package app.signup.validation

/**
 * Implemented by Valid, EmptyInput and MinLengthNotMet.
 */
interface ZipCodeValidationResult : Validator.ValidationResult
