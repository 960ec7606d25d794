package app.signout2

import app.storage.Purgeable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retry2.Result

/**
 * Implementation of [SignOutService] which removes all application accounts and persisted data.
 */
class SignOutServiceImpl(
    private val signOutApi: api3.SignOutService,
    private val appStorage: Purgeable,
    private val applicationScope: CoroutineScope
) : SignOutService {

    override suspend fun userSignout(): Result<Unit> {
        // Launched without being awaited, so local data is purged without waiting for the API
        // call, which may finish later or fail silently.
        applicationScope.launch {
            try {
                // We don't want to care whether sign-out succeeds / fails, so fire this into the app scope.
                signOutApi.signOut()
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (e: Exception) {
                signOutLogger.error { "Failed to sign out via API" }
            }
        }

        // The result covers only the local purge. The API outcome is never reported.
        return try {
            // Clears all local storage.
            // If this step fails, we will be in an unknown state.
            appStorage.purge()
            Result.Success(Unit)
        } catch (e: RuntimeException) {
            Result.Failure(e)
        }
    }
}
