package app.signout2

import retry2.Result

/**
 * Handles performing sign out operations against the API
 */
interface SignOutService {
    /**
     * Sign out from network and clear all local data
     */
    suspend fun userSignout(): Result<Unit>
}
