/*
 * Wraps an AuthToken's raw token string in the TokenDTO that signIn takes.
 */
package app.token

import app.account3.AuthToken
import com.velrilia.app.user.token.api.dto.TokenDTO

internal fun AuthToken.toTokenDto() = TokenDTO(token)
