package app.signup.validation

/**
 * The password rule of app.signup.validation.FeatureModule.providePasswordValidator (its only error
 * text is "too short"): at least [MIN_LENGTH] characters, the identity pool's minimum.
 */
class PasswordValidatorImpl : PasswordValidator {

    override fun isValid(password: String): Boolean = password.length >= MIN_LENGTH

    private companion object {
        const val MIN_LENGTH = 8
    }
}
