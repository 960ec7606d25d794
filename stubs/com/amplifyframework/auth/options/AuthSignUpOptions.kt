// Stand-in for Amplify's sign-up options: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.options

import com.amplifyframework.auth.AuthUserAttribute

/**
 * Sign-up options holding the user attributes; the builder keeps a fresh copy of the list it is
 * given.
 */
class AuthSignUpOptions private constructor(val userAttributes: List<AuthUserAttribute>) {
    class Builder internal constructor() {
        private var attributes: List<AuthUserAttribute> = emptyList()
        fun userAttributes(attributes: List<AuthUserAttribute>): Builder = apply { this.attributes = attributes.toList() }
        fun build() = AuthSignUpOptions(attributes)
    }

    override fun toString() = "AuthSignUpOptions{userAttributes=$userAttributes}"

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
