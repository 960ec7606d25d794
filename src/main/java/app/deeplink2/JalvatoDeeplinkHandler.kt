/*
 * Adapts the Jalvato SDK to the app's DeeplinkHandler contract. awaitReady sets up the SDK with
 * the app name, token and custom tracking-link domain, then stores the Jalvato object in a field.
 * handleIntent reads that field, so it should run only after awaitReady has finished. handleIntent
 * suspends until the SDK answers through one of two small callback classes; each resumes the
 * waiting coroutine, one with a Success holding the link and the other with a Failure holding the
 * error.
 */
package app.deeplink2

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.deeplink.DeeplinkHandler
import co.ab180.jalvato.Jalvato
import co.ab180.jalvato.JalvatoOptionBuilder
import co.ab180.jalvato.common.OnFailure
import co.ab180.jalvato.common.OnSuccess
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A [DeeplinkHandler] that uses Jalvato.
 */
class JalvatoDeeplinkHandler(
    private val application: Application,
    private val appName: String,
    private val sdkToken: String,
    private val linkDomain: String,
) : DeeplinkHandler {

    /**
     * Assigned only inside awaitReady; reading it before then throws
     * UninitializedPropertyAccessException, which handleIntent's catch turns into a Failure
     * result.
     */
    private lateinit var jalvato: Jalvato
    /**
     * Also serves as the monitor object for the synchronized block in awaitReady.
     */
    private val initialized = AtomicBoolean(false)

    override suspend fun awaitReady() {
        // The lock lets only one call run the SDK setup at a time; once setup succeeds, every later call returns at once.
        synchronized(initialized) {
            if (initialized.get()) return

            val builder = JalvatoOptionBuilder(appName, sdkToken).apply {
                setTrackingLinkCustomDomains(listOf(linkDomain))
            }
            // If initializeSDK throws, the exception leaves the block before the field and flag
            // are set, so the next awaitReady call tries setup again.
            Jalvato.initializeSDK(application, builder.build())
            jalvato = Jalvato
            initialized.set(true)
        }
    }

    override suspend fun handleIntent(intent: Intent): DeeplinkHandler.DeeplinkResult {
        return suspendCoroutine<DeeplinkHandler.DeeplinkResult> { continuation ->
            try {
                val handled = jalvato.handleDeeplink(
                    intent,
                    DeeplinkSuccessCallback(continuation),
                    DeeplinkFailureCallback(continuation),
                )
                // When handleDeeplink returns false, the coroutine is resumed here with a Failure;
                // when it returns true, the result can come only from one of the two callbacks.
                if (!handled) continuation.resume(
                    DeeplinkHandler.DeeplinkResult.Failure(RuntimeException("No Airbrige deeplink in intent: $intent"))
                )
            } catch (e: Exception) {
                // Any exception from the call, including the unset lateinit field, is returned as
                // a Failure rather than thrown out of the coroutine.
                continuation.resume(DeeplinkHandler.DeeplinkResult.Failure(e))
            }
        }
    }

    class DeeplinkSuccessCallback(
        private val continuation: Continuation<DeeplinkHandler.DeeplinkResult>,
    ) : OnSuccess<Uri> {
        override fun invoke(link: Uri) {
            continuation.resume(DeeplinkHandler.DeeplinkResult.Success(link))
        }
    }

    class DeeplinkFailureCallback(
        private val continuation: Continuation<DeeplinkHandler.DeeplinkResult>,
    ) : OnFailure {
        override fun invoke(exception: Throwable) {
            continuation.resume(DeeplinkHandler.DeeplinkResult.Failure(exception))
        }
    }
}
