/*
 * Turns a "/buy/cart" deep link with a numeric productId into a single navigation step. load reads
 * the query parameters and returns a source only when the path matches and the id parses. The
 * companion builds the cart arguments, asks the navigator for a destination and wraps its
 * controller in one horizontally animated transaction.
 */
package app.deeplink.cart

import android.net.Uri
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.checkout2.CartArgs
import io.reactivex.Single
import navigation2.SimpleControllerNavigator
import com.bluelinelabs.conductor.RouterTransaction
import app.ui6.UriLoader

class CartDeepLinkHandler(private val navigator: SimpleControllerNavigator) : UriLoader<List<RouterTransaction>> {
    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        val productId = uri.getQueryParameter("productId")?.toLongOrNull()
        // A missing or non-numeric quantity, such as "quantity=abc", falls back to 1, while zero
        // or negative numbers parse and are passed on unchanged.
        val quantity = uri.getQueryParameter("quantity")?.toIntOrNull() ?: 1
        val promoCode = uri.getQueryParameter("promo")

        if (uri.path == "/buy/cart" && productId != null) {
            return UriLoader.Source { loadCart(productId, quantity, promoCode, navigator) }
        }
        return null
    }

    companion object {
        private fun loadCart(
            productId: Long,
            quantity: Int,
            promo: String?,
            navigator: SimpleControllerNavigator,
        ): Single<List<RouterTransaction>> =
            CartArgs.Builder()
                .addProduct(productId, quantity)
                .let {
                    // The promo code is applied only when the parameter is present; otherwise the
                    // builder passes through untouched.
                    promo?.run { it.withPromoCode(promo) } ?: it
                }
                .build()
                .run {
                    CartArgs(this)
                }.let {
                    // A null destination makes requireNotNull throw synchronously when the
                    // source's lambda runs, not during load.
                    requireNotNull(navigator
                        .navigate(it.destination, it.arguments)).let { destination ->
                            Single.just(
                                listOf(
                                    RouterTransaction.with(destination.controller)
                                        .pushChangeHandler(HorizontalChangeHandler())
                                        .popChangeHandler(HorizontalChangeHandler())
                                )
                            )
                        }
                }
    }
}
