/*
 * Holds the operation name that auth resolution keys on, built through Builder. Equality, hash and
 * text form all depend on that name alone.
 */
package app.auth

class SsoAuthSchemeParameters private constructor(builder: Builder) {
    /**
     * build() throws IllegalArgumentException when operationName was left null, so a built
     * instance always has a name.
     */
    val operationName: String = builder.operationName
        ?: throw IllegalArgumentException("operationName is a required auth scheme parameter")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SsoAuthSchemeParameters) return false
        return operationName == other.operationName
    }

    override fun hashCode(): Int = operationName.hashCode()

    override fun toString(): String = buildString {
        append("SsoAuthSchemeParameters(")
        append("operationName=$operationName)")
    }

    class Builder {
        var operationName: String? = null

        fun build(): SsoAuthSchemeParameters = SsoAuthSchemeParameters(this)
    }

    companion object
}
