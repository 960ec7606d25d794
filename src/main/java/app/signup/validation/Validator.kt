/*
 * Generic validator that maps an input to a result type bounded by ValidationResult.
 */
package app.signup.validation

interface Validator<T, U : Validator.ValidationResult?> {

    fun validate(input: T): U

    interface ValidationResult {

        /**
         * Valid implements all three result families, so every validator here can return it.
         */
        object Valid :
            Validator.ValidationResult, EmailValidationResult, StateViewBinding,
            ZipCodeValidationResult
    }
}
