/*
 * Wraps the credential creation options returned when a WebAuthn registration starts. The value is
 * set on a Builder and kept read-only. Equality and hashing pass to the PoiApi value, so two
 * responses are equal only when their option objects are equal under PoiApi's own equals.
 */
package auth.model

import credential.PoiApi

public class StartWebAuthnRegistrationResponse private constructor(builder: Builder) {
    /**
     * The WebAuthn credential creation options
     */
    public val credentialCreationOptions: PoiApi? = builder.credentialCreationOptions

    override fun toString(): String = buildString {
        append("StartWebAuthnRegistrationResponse(")
        // Unlike the request types, nothing is redacted here: the options appear through their own
        // toString, or as "null" when none were set.
        append("credentialCreationOptions=$credentialCreationOptions")
        append(")")
    }

    override fun hashCode(): Int {
        // Matches equals by using the options' own hash, or 0 when there are none.
        return credentialCreationOptions.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as StartWebAuthnRegistrationResponse

        if (credentialCreationOptions != other.credentialCreationOptions) return false

        return true
    }

    public companion object

    public class Builder {
        /**
         * The WebAuthn credential creation options
         */
        public var credentialCreationOptions: PoiApi? = null

        @PublishedApi
        internal constructor()

        @PublishedApi
        internal fun build(): StartWebAuthnRegistrationResponse = StartWebAuthnRegistrationResponse(this)

        // Returns the builder unchanged.
        internal fun validate(): Builder {
            return this
        }
    }
}
