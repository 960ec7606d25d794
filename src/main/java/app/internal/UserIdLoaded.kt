/*
 * Load result that carries the user id, which may be null.
 */
package app.internal

internal data class UserIdLoaded(val userId: String?) : ChatListScreen.LoadResult
