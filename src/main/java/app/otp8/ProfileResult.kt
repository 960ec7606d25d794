/*
 * Sealed result of a profile load: loading, loaded and retry singletons, plus a nested
 * ProfileError family of error kinds and a data class listing profile attributes.
 */
package app.otp8

// Define ProfileResult and its subclasses
sealed class ProfileResult {
    object ProfileLoading : ProfileResult()
    object ProfileLoaded : ProfileResult()
    object ProfileRetry : ProfileResult()

    /**
     * Error kinds are stateless singletons, so a when over them needs no fields.
     */
    sealed class ProfileError : ProfileResult() {
        object NetworkError : ProfileError()
        object TimeoutError : ProfileError()
        object ServerError : ProfileError()

        /**
         * All four values are nullable, and as a data class its equality compares them all.
         */
        data class MissingProfileAttributes(
            val givenName: String?,
            val familyName: String?,
            val zipCode: String?,
            val msisdn: String?
        ) : ProfileResult()


        object UnauthorizedError : ProfileError()
        object NotFoundError : ProfileError()
        object ConflictError : ProfileError()
        object RateLimitedError : ProfileError()
        object ValidationError : ProfileError()

        object OfflineError : ProfileError()

        object UnknownError : ProfileError()
    }
}
