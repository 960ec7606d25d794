/*
 * Manages the progress, page and error views around a WebView load. Page start shows the progress
 * view, and page finish hides it. Page finish reveals the WebView only if no error was handled.
 * Host-lookup or connect failures hide the WebView and show a no-network error model. That model's
 * retry action reloads the current request, using GET or POST as its type requires. setRequest
 * changes which request a later retry reloads. Logging happens only when debug is true.
 */
package app.launch

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velrilia.app.base.ui.widget.ErrorView

open class ErrorAwareWebViewClient(
        private var request: WebRequest,
        private val webView: WebView,
        private val progressView: View,
        private val errorView: ErrorView,
        private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
        private val debug: Boolean
) : WebViewClient() {
    /**
     * Set by handleLoadError and cleared by retryLoad; it keeps onPageFinished from revealing the
     * WebView over the error view after a failed load.
     */
    private var errorShown = false

    private fun retryLoad() {
        errorShown = false
        errorView.clear()

        // request is a mutable property, so Kotlin cannot smart-cast it inside the branches; each
        // branch casts explicitly.
        when (request) {
            is WebRequest.Get -> webView.loadUrl((request as WebRequest.Get).url)
            is WebRequest.Post -> webView.postUrl((request as WebRequest.Post).url, (request as WebRequest.Post).urlParams)
        }
    }

    /**
     * The message lambda is evaluated only when debug is true, so building the string costs
     * nothing otherwise.
     */
    fun log(msg: () -> Any?) {
        if (debug) {
            WebLoggerHolder.getLogger().debug(msg)
        }
    }

    fun handleLoadError(errorCode: Int) {
        // Any other error code is only logged and leaves the views as they are.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT) {
            errorShown = true
            webView.visibility = View.GONE
            errorView.showModel(
                    errorModelFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK) { retryLoad() }
            )
        }
    }

    fun setRequest(newRequest: WebRequest) {
        request = newRequest
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        log { "onPageFinished. url: $url" }

        progressView.visibility = View.GONE

        if (!errorShown) {
            webView.visibility = View.VISIBLE
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        log { "onPageStarted. url: $url" }

        progressView.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        log { "onReceivedError. url: $failingUrl, errorCode: $errorCode, description: $description" }

        handleLoadError(errorCode)
    }

    /**
     * This overload also reports failures of subresources such as images, so only main-frame
     * errors switch to the error view.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)

        log { "onReceivedError. url: ${request.method} ${request.url}, isRedirect: ${request.isRedirect}, errorCode: ${error.errorCode}, description: ${error.description}" }

        if (request.isForMainFrame) handleLoadError(error.errorCode)
    }

    /**
     * retryLoad dispatches on these two kinds: GET reloads the url, and POST re-sends urlParams as
     * the body.
     */
    sealed class WebRequest(open val url: String) {
        data class Get(override val url: String) : WebRequest(url)

        data class Post(override val url: String, val urlParams: ByteArray) : WebRequest(url)
    }
}
