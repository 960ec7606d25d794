/*
 * Carries the three inputs of a password change: an access token, the old password and the new
 * one. Values are set on a Builder and copied once into read-only properties when build creates
 * the instance. The Builder's constructor and build are internal but marked @PublishedApi, so
 * public inline functions can still call them. Equality and hashing compare all three values, and
 * toString never shows any of them.
 */
package auth.model

public class ChangePasswordRequest private constructor(builder: Builder) {
    /**
     * Access token of the user whose password is changed.
     */
    public val accessToken: String? = builder.accessToken

    /**
     * The old password .
     */
    public val previousPassword: String? = builder.previousPassword

    /**
     * The new password .
     */
    public val proposedPassword: String? = builder.proposedPassword

    override fun toString(): String {
        // The text is fixed and does not read the fields, so logging a request cannot expose the
        // token or either password.
        return "ChangePasswordRequest(accessToken=*** Sensitive Data Redacted ***,previousPassword=*** Sensitive Data Redacted ***,proposedPassword=*** Sensitive Data Redacted ***)"
    }

    override fun hashCode(): Int {
        // The nullable hashCode extension gives 0 for null, so a request with all three values
        // null hashes to 31*(31*0+0)+0 = 0.
        var result = accessToken.hashCode()
        result = 31 * result + previousPassword.hashCode()
        result = 31 * result + proposedPassword.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes instead of using an is-check keeps equals symmetric.
        if (other == null || this::class != other::class) return false

        other as ChangePasswordRequest

        if (accessToken != other.accessToken) return false
        if (previousPassword != other.previousPassword) return false
        if (proposedPassword != other.proposedPassword) return false

        return true
    }

    public companion object

    public class Builder {
        /**
         * Access token of the user whose password is changed.
         */
        public var accessToken: String? = null

        /**
         * The old password .
         */
        public var previousPassword: String? = null

        /**
         * The new password .
         */
        public var proposedPassword: String? = null

        @PublishedApi
        internal constructor()

        @PublishedApi
        internal fun build(): ChangePasswordRequest = ChangePasswordRequest(this)
    }
}
