/*
 * Picks auth options by operation name: GetRoleCredentials gets one anonymous option, and every
 * other name falls back to a single SigV4 option.
 */
package app.auth

import auth.AuthOption
import auth.AuthSchemeId
import auth.authOption
import endpoints.EndpointProvider
import signing.sigV4AuthOption

internal class DefaultAuthSchemeResolver(
    private val endpointProvider: EndpointProvider? = null,
) : AuthSchemeResolver {
    private val operationSchemes: Map<String, List<AuthOption>> = mapOf(
        "GetRoleCredentials" to
            listOf(
                authOption(AuthSchemeId.Anonymous),
            ),
    )

    private val defaultSchemes: List<AuthOption> = listOf(
        sigV4AuthOption(),
    )

    override suspend fun fetchOptions(params: SsoAuthSchemeParameters): List<AuthOption> {
        // A name missing from operationSchemes gets defaultSchemes, so adding a map entry changes
        // only that operation.
        return operationSchemes[params.operationName] ?: defaultSchemes
    }
}
