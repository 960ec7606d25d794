/*
 * Builds AuthOption instances and uses the default attributes when the caller passes none.
 */
package auth

import attributes.AuthAttributes
import attributes.AuthAttributesDefaults

fun create(id: AuthSchemeId, attributes: AuthAttributes = AuthAttributesDefaults.defaults()): AuthOption {
    return AuthOptionImpl(id, attributes)
}
