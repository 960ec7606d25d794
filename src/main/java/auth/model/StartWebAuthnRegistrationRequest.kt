/*
 * Carries the access token for starting a WebAuthn registration. The token is set on a Builder,
 * fixed once built, compared in equals and hashCode, and hidden in toString.
 */
package auth.model

public class StartWebAuthnRegistrationRequest private constructor(builder: Builder) {
    /**
     * Access token of the user starting the registration
     */
    public val accessToken: String? = builder.accessToken

    override fun toString(): String {
        // Constant text, so the token never appears in logs.
        return "StartWebAuthnRegistrationRequest(accessToken=*** Sensitive Data Redacted ***)"
    }

    override fun hashCode(): Int {
        // Yields 0 when the token is null, the same as for any other request without a token.
        return accessToken.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as StartWebAuthnRegistrationRequest

        if (accessToken != other.accessToken) return false

        return true
    }

    public companion object

    public class Builder {
        /**
         * Access token of the user starting the registration
         */
        public var accessToken: String? = null

        @PublishedApi
        internal constructor()

        @PublishedApi
        internal fun build(): StartWebAuthnRegistrationRequest = StartWebAuthnRegistrationRequest(this)
    }
}
