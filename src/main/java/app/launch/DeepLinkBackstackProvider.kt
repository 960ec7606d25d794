package app.launch

import android.net.Uri
import app.ui6.BackstackProvider
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import com.bluelinelabs.conductor.RouterTransaction

/**
 * Provides the backstack for deep links to the cart and to rider alerts: the backstack of the first
 * deep link handler that accepts the uri, placed on top of the bottom navigation controller.
 *
 * @property bottomNavigationFactory creates the bottom navigation controller that the deep linked
 * content is placed on.
 */
class DeepLinkBackstackProvider(
        private val deepLinkHandlers: Set<@JvmSuppressWildcards UriLoader<List<RouterTransaction>>>,
        private val bottomNavigationFactory: BottomNavigationFactory,
) : BackstackProvider<List<RouterTransaction>> {
    override fun createSource(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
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

    private fun prependTabsForCart(cartTab: List<RouterTransaction>): List<RouterTransaction> {
        // The bottom navigation goes first, so the deep-linked screens sit on top of it.
        return listOf(RouterTransaction.with(bottomNavigationFactory.create()).tag("BottomNavigationController")) + cartTab
    }

    private fun prependTabsForEvmeTra(evmeTraTab: List<RouterTransaction>): List<RouterTransaction> {
        return listOf(RouterTransaction.with(bottomNavigationFactory.create()).tag("BottomNavigationController")) + evmeTraTab
    }
}
