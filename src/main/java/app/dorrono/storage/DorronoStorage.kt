/*
 * Declares suspending read and write of a client token, each returning a retry2 Result.
 */
package app.dorrono.storage

interface DorronoStorage {
	suspend fun getClientToken(): retry2.Result<String?>
	suspend fun storeClientToken(clientToken: String): retry2.Result<Unit>
}
