package app.endpoint

/**
 * [EndpointResolver] resolves an endpoint for the given parameters
 */
interface EndpointResolver<T> {
    /**
     * Suspending, so a resolver can wait on other work before returning.
     */
    suspend fun resolveEndpoint(params: T): Endpoint
}
