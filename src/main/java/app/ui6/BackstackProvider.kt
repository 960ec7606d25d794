package app.ui6

import android.net.Uri

/**
 * The app's own deep-link handler: a source of the back stack for the uri, or null when the app
 * does not handle it (IntentBackstackConductorLifecycleListener then asks the UriLoaders).
 */
interface BackstackProvider<T> {
    fun createSource(uri: Uri): UriLoader.Source<T>?
}
