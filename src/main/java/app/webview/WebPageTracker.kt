/*
 * Turns WebView page-load callbacks into a stream of PageAction events. onPageStarted clears the
 * error list for its URL and emits PageStarted. Both error callbacks add a PageError under the
 * failing request's URL through recordError. onPageFinished then emits PageFailed with the first
 * stored error for that URL, or PageSucceeded if there is none. Every event passes through one
 * serialized relay that logs and shares it, and requests are logged but never intercepted or
 * overridden.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import io.reactivex.Observable
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import androidx.webkit.WebViewFeature as FeatureFlags
import androidx.webkit.WebResourceErrorCompat as WebError

class WebPageTracker : WebViewClientCompat() {

    sealed class PageAction() {
        data class PageStarted(val url: String?) : PageAction()
        data class PageSucceeded(val url: String?) : PageAction()
        data class PageFailed(val error: PageError) : PageAction()
    }

    init {
        // Only logs a warning; the client behaves the same whether or not the feature is present.
        if(!FeatureFlags.isFeatureSupported(FeatureFlags.SHOULD_OVERRIDE_WITH_REDIRECTS)) {
            DebugLogHolder.log.warn { "This WebView client does not support SHOULD_OVERRIDE_WITH_REDIRECTS!" }
        }
    }

    /**
     * Serialized so callbacks on different threads cannot emit at the same time; a PublishRelay
     * keeps no history, so actions emitted before anyone subscribes are lost.
     */
    private val pageActions: Relay<PageAction> = PublishRelay.create<PageAction>().toSerialized()

    /**
     * share() gives all subscribers one upstream subscription, so each action is logged once
     * however many observers there are.
     */
    val pageActionStream: Observable<PageAction> = pageActions.doOnNext { DebugLogHolder.log.debug { "PageAction: $it" } }.share()

    // Errors received for each URL since its page load started.
    private val errorsByUrl = mutableMapOf<String, List<PageError>>()

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        DebugLogHolder.log.debug { "onPageStarted $url" }

        // A null URL gets no entry, and a restarted URL loses the errors from its previous load.
        url?.let {
            errorsByUrl[it] = emptyList()
        }

        pageActions.accept(PageAction.PageStarted(url))
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // A URL with no entry, or a null URL, counts as error-free.
        val errors = url?.let { errorsByUrl[it] } ?: emptyList()

        DebugLogHolder.log.debug { "onPageFinished: $url without errors: ${errors.isEmpty()}" }

        // Only the first error is reported: a 404 followed by a connection error gives PageFailed
        // carrying the 404. The entry is kept until the next start for this URL.
        val errorAction = errors.firstOrNull()?.let { PageAction.PageFailed(it) }
        pageActions.accept(errorAction ?: PageAction.PageSucceeded(url))
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        DebugLogHolder.log.debug { "onReceivedHttpError, URL: ${request.url}, ErrorCode: ${errorResponse.statusCode}" }
        recordError(request, errorResponse.statusCode)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebError) {
        super.onReceivedError(view, request, error)
        DebugLogHolder.log.debug { "onNonHttpError, URL: ${request.url}, ErrorCode: ${error.errorCode}, Description: ${error.description}" }
        recordError(request, error.errorCode)
    }

    /**
     * Keys by the request's own URL, so a failed image request is stored under the image's URL and
     * makes the page fail only if that URL equals the page URL. It also creates an entry for URLs
     * that were never started.
     */
    fun recordError(request: WebResourceRequest, errorCode: Int) {
        val errors = errorsByUrl[request.url.toString()] ?: emptyList()
        errorsByUrl[request.url.toString()] = errors + listOf(PageError(request, errorCode))
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        DebugLogHolder.log.debug { "shouldInterceptRequest: ${request?.method} ${request?.url}, isRedirect: ${request?.isRedirect}" }
        // Passes the request through unchanged, so the WebView performs every request itself.
        return super.shouldInterceptRequest(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        DebugLogHolder.log.debug { "NON-SUPPORT shouldOverrideUrlLoading. url: $url" }
        // Legacy overload; a null URL reaches handleUriOverride as a null Uri.
        return handleUriOverride(view, url?.let(Uri::parse))
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        DebugLogHolder.log.debug { "shouldOverrideUrlLoading? ${request.url}" }
        return handleUriOverride(view, request.url)
    }

    // Never overrides; the WebView loads every URL itself.
    fun handleUriOverride(view: WebView?, uri: Uri?): Boolean {
        DebugLogHolder.log.debug { "shouldOverride?... $uri" }
        return false
    }

    class PageError(val request: WebResourceRequest, val errorCode: Int) {
        /**
         * Two errors are equal when both request and errorCode match, which is consistent with
         * hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is PageError -> false
                request != other.request -> false
                errorCode != other.errorCode -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            var result = request.hashCode()
            result = 31 * result + errorCode.hashCode()
            return result
        }

        override fun toString(): String {
            return "PageError(request=$request, errorCode=$errorCode)"
        }
    }
}
