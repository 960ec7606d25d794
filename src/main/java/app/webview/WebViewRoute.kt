/*
 * Builds the concrete route string for the web view destination. It fills the same keys as
 * routePattern, which WebViewDestination registers.
 */
package app.webview

import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import navigation2.NavDirections
import st.e_2

@e_2
class WebViewRoute(
    url: String,
    @StringRes titleRes: Int,
    analyticsScreenKey: String?,
    webViewCompletedString: String?,
    domStorageEnabled: Boolean
) : NavDirections {

    private val route: String = Uri.Builder()
        .path("webview")
        .appendPath(Uri.encode(url))
        .also { builder ->
            builder.appendQueryParameter("keyTitleRes", titleRes.toString())
            // Optional values that are null are left out, and the destination falls back to its
            // null defaults.
            if (analyticsScreenKey != null) {
                builder.appendQueryParameter("keyAnalyticsScreenKey", analyticsScreenKey)
            }
            if (webViewCompletedString != null) {
                builder.appendQueryParameter("keyWebviewCompleted", Uri.encode(webViewCompletedString))
            }
            builder.appendQueryParameter("keyDomStorageEnabled", domStorageEnabled.toString())
        }.build().toString()

    override val destination: String
        get() = route

    /**
     * No Bundle is passed, because all values travel inside the route string.
     */
    override val arguments: Bundle? = null

    companion object {
        val routePattern: String =
            "webview/{key.Url}?keyTitleRes={keyTitleRes}&keyAnalyticsScreenKey={keyAnalyticsScreenKey}" +
                    "&keyWebviewCompleted={keyWebviewCompleted}&keyDomStorageEnabled={keyDomStorageEnabled}"
    }

}
