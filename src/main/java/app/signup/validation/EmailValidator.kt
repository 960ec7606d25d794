/*
 * Validates an email string and narrows the result to EmailValidationResult.
 */
package app.signup.validation

interface EmailValidator : Validator<String, EmailValidationResult>
