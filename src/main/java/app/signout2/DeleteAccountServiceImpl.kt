package app.signout2

import app.coroutines.DispatcherSet
import app.signout2.DeleteAccountService.DeleteAccountResult
import api3.AppInstanceService
import app.storage.Purgeable
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Implementation of [DeleteAccountService] which deletes the user's account and removes persisted data.
 */
class DeleteAccountServiceImpl(
    private val deleteAccountApi: AppInstanceService,
    private val appStorage: Purgeable,
    private val dispatchers: DispatcherSet,
    private val applicationScope: CoroutineScope
) : DeleteAccountService {

    override suspend fun deleteUserAccount(): DeleteAccountResult {
        // The request and purge run in applicationScope, so they keep going even if the caller is
        // cancelled while awaiting.
        val asyncDeletion = applicationScope.async {
            // Storage is purged only on HTTP 200. An Accepted (202) result leaves local data in
            // place.
            deleteAccountOnServer().also { deleteAccount ->
                if (deleteAccount == DeleteAccountResult.Success) {
                    // Clears all local storage once we get a response from the server.
                    // If this step fails, we will be in an unknown state.
                    appStorage.purge()
                }
            }
        }
        return asyncDeletion.await()
    }

    /**
     * Sends a request to the API backend to disable the user's account.
     */
    private suspend fun deleteAccountOnServer(): DeleteAccountResult {
        return withContext(dispatchers.defaultDispatcher) {
            try {
                val forgetAppInstance = deleteAccountApi.deleteAccount()
                // Any other status, including other 2xx codes, counts as Unexpected.
                when (forgetAppInstance.code()) {
                    /**
                     * Request was successful.
                     */
                    HttpURLConnection.HTTP_OK -> DeleteAccountResult.Success
                    /**
                     * Request was accepted, but could not be processed.
                     */
                    HttpURLConnection.HTTP_ACCEPTED -> DeleteAccountResult.Accepted
                    else -> DeleteAccountResult.Failure.Unexpected
                }
            } catch (cancellationException: CancellationException) {
                // Rethrown so that cancellation propagates and is never reported as a Failure
                // result.
                throw cancellationException
            } catch (e: Exception) {
                logger.warn(e) { "Failed to delete account out via API" }
                // IOException maps to Network. Any other Exception is wrapped with its cause in
                // Other.
                when (e) {
                    is IOException -> DeleteAccountResult.Failure.Network
                    else -> DeleteAccountResult.Failure.Other(e)
                }
            }
        }
    }
}
