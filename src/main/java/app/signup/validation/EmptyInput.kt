/*
 * A single result object that fits the email, name and zip code result types.
 */
package app.signup.validation

object EmptyInput : Validator.ValidationResult, EmailValidationResult, StateViewBinding,
    ZipCodeValidationResult
