package app.launch

import android.net.Uri
import app.ui6.BackstackProvider
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import app.router.j_2

/**
 * Provides the backstack for deep links to the cart and to rider alerts: the backstack of the first
 * deep link handler that accepts the uri, placed on top of the bottom navigation controller.
 *
 * @property bottomNavigationFactory creates the bottom navigation controller that the deep linked
 * content is placed on.
 */
class DeepLinkBackstackProvider(
        private val deepLinkHandlers: Set<@JvmSuppressWildcards UriLoader<List<j_2>>>,
        private val bottomNavigationFactory: BottomNavigationFactory,
) : BackstackProvider<List<j_2>> {
    override fun createSource(uri: Uri): UriLoader.Source<List<j_2>>? {
        // Any other path returns null, as does a supported path that no handler loads.
        when {
            uri.path == "/buy/cart" -> {
                // The cart is placed on top of the bottom navigation controller.
                val firstHandler = deepLinkHandlers
                        .mapNotNull { it.load(uri) }
                        .firstOrNull()
                // The bottom navigation controller is created each time the source's result is
                // mapped, not when the source is created.
                return firstHandler?.let { delegate -> UriLoader.Source { delegate.get().map { prependTabsForCart(it) } } }
            }
            // the rider-alert link is /evmetra/{providerId}?key.torreNexId=... (TorreNexEvent.buildDeepLinkUri)
            uri.pathSegments.firstOrNull() == "evmetra" -> {
                // Rider alerts are placed on top of the bottom navigation controller.
                val firstHandler = deepLinkHandlers
                        .mapNotNull { it.load(uri) }
                        .firstOrNull()
                return firstHandler?.let { delegate -> UriLoader.Source { delegate.get().map { prependTabsForEvmeTra(it) } } }
            }
            else -> return null
        }
    }

    private fun prependTabsForCart(cartTab: List<j_2>): List<j_2> {
        // The bottom navigation goes first, so the deep-linked screens sit on top of it.
        return listOf(j_2.with(bottomNavigationFactory.create()).tag("BottomNavigationController")) + cartTab
    }

    private fun prependTabsForEvmeTra(evmeTraTab: List<j_2>): List<j_2> {
        return listOf(j_2.with(bottomNavigationFactory.create()).tag("BottomNavigationController")) + evmeTraTab
    }
}
