/*
 * Validates a zip code string into a ZipCodeValidationResult.
 */
package app.signup.validation

interface ZipCodeValidator : Validator<String, ZipCodeValidationResult>
