/*
 * Backs the notification preference service with a repository whose loader fetches preferences
 * from the API and maps them to the domain model. Observers read the repository's state as a Flow.
 * Writes go straight to the API and then force a refetch, and sync forces a fetch and maps its
 * outcome. API failures and thrown exceptions are translated into the service's result objects,
 * and purge flushes the repository.
 */
package affiliate

import com.slack.eithernet.ApiResult
import app.cache.Repository
import app.coroutines.DispatcherSet
import app.loader.Loader
import app.result.execute
import app.network6.toResult
import data.cache.createRepository
import retry2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.asFlow
import com.velrilia.mobility.app.norretor.common.HttpFailureException
import java.io.IOException
import account.affiliate2.ErrorCode
import account.affiliate2.NotificationPreferencesApi
import account.affiliate2.toDomainPreferences
import account.affiliate2.toPreferencesDto

class NotificationPreferenceServiceImpl(
    private val notificationPreferencesApi: NotificationPreferencesApi,
    private val dispatcherProvider: DispatcherSet
) : NotificationPreferenceService, Loader {

    /**
     * The loader receives the repository's key, calls the API inside an Rx Single and always emits
     * a Result, so a failed fetch arrives as a Result.Failure value holding the original
     * exception.
     */
    private val store: Repository<NotificationPreferences> =
        createRepository(logger = log) { key ->
            rxSingle(context = Dispatchers.Unconfined) {
                // Dispatchers.Unconfined starts the block on the subscribing thread; after the API
                // call suspends, it continues on whatever thread that call resumes on.
                when (val out = notificationPreferencesApi.getNotificationPreferences(key).toResult(log)) {
                    is Result.Success -> {
                        // The DTO is converted to the domain model only on success; failures pass
                        // the exception through unchanged.
                        Result.Success(out.value.toDomainPreferences())
                    }

                    is Result.Failure -> {
                        Result.Failure(out.exception)
                    }
                }
            }
        }


    /**
     * Converts the repository's Rx state stream to a cold Flow, so nothing is collected until a
     * caller subscribes.
     */
    override fun observePreferences() = store.state.asFlow()

    override suspend fun setPreferences(preferences: NotificationPreferences): NotificationPreferenceService.SetPreferencesResult {
        // Runs on the injected default dispatcher whatever the caller's context, so DTO mapping
        // and response handling happen there.
        return withContext(dispatcherProvider.defaultDispatcher) {
            val send = preferences.toPreferencesDto()

            when (val resp = notificationPreferencesApi.updateNotificationPreferences(send)) {
                is ApiResult.Success -> {

                    // A successful update forces a refetch so observers see the stored values. Its
                    // outcome is not inspected, and Success is returned once the call returns.
                    execute { store.fetchSync().await() }

                    return@withContext NotificationPreferenceService.SetPreferencesResult.Success
                }

                is ApiResult.Failure.NetworkFailure -> return@withContext Network
                is ApiResult.Failure.UnknownFailure -> return@withContext RemoteError(
                    resp.error.message
                )

                is ApiResult.Failure.HttpFailure -> {
                    // Known error codes get their own results; any other code, or a missing error
                    // body, falls through to RemoteError.
                    return@withContext when (resp.error?.errorCode) {
                        ErrorCode.NOTIFICATION_PREFERENCE_INPUT_VALIDATION_ERROR.code -> BadRequestError
                        ErrorCode.NOTIFICATION_PREFERENCE_MISMATCH.code -> InputPreferenceMismatch
                        ErrorCode.TENANT_CONFIGURATION_FOR_FEATURE_NOT_FOUND.code -> TenantConfigurationNotFound
                        else -> RemoteError("Error $resp with code  ${resp.error?.errorCode}")
                    }
                }

                is ApiResult.Failure.ApiFailure -> {
                    val errorCode =  resp.error?.errorCode
                    // Logged only when an error body exists; the returned RemoteError is the same
                    // either way.
                    if (resp.error != null) {
                        log.debug { "Failure result with $resp . and error code${errorCode}" }
                    }
                    return@withContext RemoteError("Error $resp with code  ${errorCode}")
                }

            }
        }
    }

    override fun validatePreferences(preferences: NotificationPreferences): NotificationPreferenceService.ValidationState {


        val anyChannel = preferences.channels.any { it.isEnabled }
        val anyTopic = preferences.topics.any { it.isEnabled }

        // Only enabled entries count. For example, one enabled channel with all topics disabled
        // gives TopicsEmpty, and the reverse gives ChannelsEmpty. Both lists empty, or both having
        // an enabled entry, give Success.
        return when {
            anyChannel && !anyTopic -> TopicsEmpty
            anyTopic && !anyChannel -> ChannelsEmpty
            else -> NotificationPreferenceService.ValidationState.Success
        }
    }

    override suspend fun syncPreferences(): NotificationPreferenceService.SyncResult {
        // Single force fetch; maps a failure to its result.
        return when (val result = store.fetchSync().await()) {
            is Result.Success -> NotificationPreferenceService.SyncResult.Success
            is Result.Failure -> {
                // Matched in order: any IOException yields Network before the HTTP error code
                // is looked at.
                when (val thrown = result.exception) {
                    is IOException -> Network
                    is HttpFailureException -> {
                        // Only the tenant-configuration code has its own result here; other codes
                        // become RemoteError with the exception message.
                        when (thrown.ssgError?.errorCode) {
                            // Uses the same enum code as the write path's tenant case but maps it
                            // to the sync-specific result.
                            ErrorCode.TENANT_CONFIGURATION_FOR_FEATURE_NOT_FOUND.code -> SyncTenantConfigurationNotFound
                            else -> RemoteError(
                                result.exception.message
                            )
                        }
                    }

                    else -> RemoteError(
                        result.exception.message
                    )
                }
            }

        }
    }

    /**
     * Suspends on the IO dispatcher until the repository's flush completes.
     */
    override suspend fun purge() {
        withContext(Dispatchers.IO) { store.flush().await() }
    }
}
