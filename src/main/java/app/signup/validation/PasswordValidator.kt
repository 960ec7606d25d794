package app.signup.validation

/**
 * Validates a password, to check whether it meets the required criteria.
 */
interface PasswordValidator {

    /**
     * Gives only yes or no, unlike Validator implementations, which return a result type.
     */
    fun isValid(password: String): Boolean
}
