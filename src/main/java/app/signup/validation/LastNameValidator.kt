/*
 * Validates a last name and returns a StateViewBinding result.
 */
package app.signup.validation

interface LastNameValidator : Validator<String, StateViewBinding>
