/*
 * Validates a first name and returns a StateViewBinding result.
 */
package app.signup.validation

interface FirstNameValidator : Validator<String, StateViewBinding>
