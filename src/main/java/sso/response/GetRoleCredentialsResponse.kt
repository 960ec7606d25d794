/*
 * Immutable response holding optional role credentials. It can only be built through its nested
 * Builder, and its equality, hash and text form all use that single field.
 */
package sso.response

class GetRoleCredentialsResponse private constructor(builder: Builder) {
    val roleCredentials: RoleCredentials? = builder.roleCredentials

    class Builder {
        var roleCredentials: RoleCredentials? = null
        fun self() = this
        fun build(): GetRoleCredentialsResponse =
            GetRoleCredentialsResponse(this)
    }

    companion object

    override fun toString(): String = buildString {
        append("GetRoleCredentialsResponse(")
        append("roleCredentials=$roleCredentials")
        append(")")
    }

    /**
     * A null credentials field hashes to 0, which matches equals treating two empty responses as
     * equal.
     */
    override fun hashCode(): Int = roleCredentials?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as GetRoleCredentialsResponse

        if (roleCredentials != other.roleCredentials) return false

        return true
    }
}
