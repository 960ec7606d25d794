/*
 * Immutable data-class implementation of AuthOption, so two options with equal scheme id and
 * attributes compare equal.
 */
package auth

import attributes.AuthAttributes

internal data class AuthOptionImpl(
    override val schemeId: AuthSchemeId,
    override val attributes: AuthAttributes
) : AuthOption
