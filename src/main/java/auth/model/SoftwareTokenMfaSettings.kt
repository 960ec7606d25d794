/*
 * Holds two flags for software-token MFA: whether it is turned on and whether it is the preferred
 * method. Both are set through the Builder, default to false and are fixed once built. The
 * companion invoke runs a configuration block on a new Builder and builds the result in one call.
 * Equality and hashing use both flags.
 */
package auth.model

public class SoftwareTokenMfaSettings private constructor(builder: Builder) {
    /**
     * Specifies whether software token MFA is activated
     */
    public val enabled: Boolean = builder.enabled

    /**
     * Specifies whether software token MFA is preferred
     */
    public val preferredMfa: Boolean = builder.preferredMfa

    /**
     * The label written here differs from the class name, so log text cannot be matched by the
     * class name.
     */
    override fun toString(): String = buildString {
        append("SoftwareTokenMfaSettingsType(")
        append("enabled=$enabled,")
        append("preferredMfa=$preferredMfa")
        append(")")
    }

    override fun hashCode(): Int {
        // Boolean hashes are 1231 for true and 1237 for false, so enabled=true with
        // preferredMfa=false gives 31*1231+1237 = 39398.
        var result = enabled.hashCode()
        result = 31 * result + preferredMfa.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SoftwareTokenMfaSettings

        if (enabled != other.enabled) return false
        if (preferredMfa != other.preferredMfa) return false

        return true
    }

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): SoftwareTokenMfaSettings = Builder().apply(block).build()
    }

    public class Builder {
        /**
         * Specifies whether software token MFA is activated
         */
        public var enabled: Boolean = false

        /**
         * Specifies whether software token MFA is preferred
         */
        public var preferredMfa: Boolean = false

        @PublishedApi
        internal constructor()

        @PublishedApi
        internal fun build(): SoftwareTokenMfaSettings = SoftwareTokenMfaSettings(this)
    }
}
