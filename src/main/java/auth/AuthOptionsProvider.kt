/*
 * Contract for suspending lookups that turn caller-supplied parameters into a list of
 * authentication options.
 */
package auth

internal interface AuthOptionsProvider<T> {
    suspend fun fetchOptions(params: T): List<AuthOption>
}
