/*
 * Adds WebViewDestination to the Dagger multibound set of NavGraphProvider, so the web view graph
 * is built along with the other provided graphs.
 */
package app.webview

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import app.conductor.nav.NavGraphProvider

@Module
abstract class WebViewNavigationModule {

    companion object {
        @Provides
        @IntoSet
        fun createDestination(): NavGraphProvider =
            WebViewDestination()
    }

}
