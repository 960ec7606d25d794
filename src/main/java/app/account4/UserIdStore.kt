/*
 * Contract for keeping one user id, with clear to drop it.
 */
package app.account4

interface UserIdStore {
    fun storeUserId(userId: String)
    fun clear()
}
