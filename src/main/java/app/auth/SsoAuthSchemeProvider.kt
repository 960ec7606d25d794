/*
 * Turns an outgoing request into auth options. It reads the operation name from the request
 * context, wraps it in SsoAuthSchemeParameters, and asks the config's authSchemeProvider for the
 * list.
 */
package app.auth

import attributes.get
import auth.AuthOption
import execution.OperationAttributes
import http.HttpRequest
import operation.AuthOptionResolver
import operation.OperationRequest
import sso.SsoClient

internal class SsoAuthSchemeProvider(
    private val config: SsoClient.Config,
) : AuthOptionResolver {
    override suspend fun resolveAuthOptions(request: OperationRequest<HttpRequest>): List<AuthOption> {
        val params = SsoAuthSchemeParameters.Builder().apply {
            operationName = request.context.get(OperationAttributes.OperationName)
        }.build()

        return config.authSchemeProvider.fetchOptions(params)
    }
}
