/*
 * Represents a password-change result with no content; its Builder has no settable values, so
 * every built instance equals every other one.
 */
package auth.model

public class ChangePasswordResponse private constructor(builder: Builder) {
    override fun toString(): String = "ChangePasswordResponse()"

    override fun hashCode(): Int {
        // All instances are equal, so the hash depends only on the class, which keeps it
        // consistent with equals.
        return this::class.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ChangePasswordResponse

        return true
    }

    public companion object

    public class Builder {
        @PublishedApi
        internal constructor()

        @PublishedApi
        internal fun build(): ChangePasswordResponse = ChangePasswordResponse(this)

        // Returns the builder unchanged.
        internal fun validate(): Builder {
            return this
        }
    }
}
