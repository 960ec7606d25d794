/*
 * Describes one authentication option as a scheme id paired with its attributes.
 */
package auth

import attributes.AuthAttributes

interface AuthOption {
    val schemeId: AuthSchemeId
    val attributes: AuthAttributes
}
