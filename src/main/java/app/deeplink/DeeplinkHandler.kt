/*
 * Declares how an Android Intent becomes a deeplink Uri or a failure, and a suspend call to wait
 * until handling is ready.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri

interface DeeplinkHandler {

    sealed interface DeeplinkResult {
        data class Success(val deeplink: Uri) : DeeplinkResult
        data class Failure(val reason: Throwable?) : DeeplinkResult
    }

    suspend fun handleIntent(intent: Intent): DeeplinkResult

    suspend fun awaitReady()
}
