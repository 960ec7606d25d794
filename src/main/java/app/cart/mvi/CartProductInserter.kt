/*
 * Adds requested products to the cart by loading the catalog without a refresh and matching each
 * requested product id against its items. Each insertProducts call builds its own
 * ProductInsertMapper, so the list of unmatched requests is never shared between calls. Matched
 * items are turned into cart entries by BasketItemMapper.describe and passed to Cart.add in one
 * call. A catalog failure is wrapped again and leaves the cart untouched.
 */
package app.cart.mvi

import app.checkout.mapping.BasketItemMapper
import app.checkout2.Cart
import app.checkout2.ProductIdQuantity
import catalog2.CatalogModel
import catalog2.CatalogProductWithQuantity
import catalog2.CatalogRepository2
import catalog2.collectItems
import io.reactivex.Single
import io.reactivex.SingleSource
import retry2.Result

class CartProductInserter constructor(
    private val accordionCatalogService: CatalogRepository2,
    private val cart: Cart
) {
    private val totalsCalculator = BasketItemMapper()

    private inner class ProductInsertMapper(
        private val productsToInsert: List<ProductIdQuantity>
    ) : (Result<CatalogModel>) -> SingleSource<out Result<Unit>> {
        override fun invoke(catalogResult: Result<CatalogModel>): SingleSource<out Result<Unit>> {
            return when (catalogResult) {
                is Result.Success -> {
                    val catalog: CatalogModel =
                        catalogResult.value

                    // Each requested product is matched at most once against the catalog items.
                    val missingEntries: MutableList<ProductIdQuantity> = productsToInsert.toMutableList()
                    // The output follows catalog order, not request order. For example, requests
                    // [A×2, B×1, C×3] against items [B, A, D] give [B×1, A×2].
                    val productsWithQuantity = catalog.content.collectItems().mapNotNull { catalogProduct ->
                        if (missingEntries.isNotEmpty()) {
                            missingEntries.firstOrNull {
                                it.productId == catalogProduct.id
                            }?.let { entry ->
                                missingEntries.remove(entry)
                                CatalogProductWithQuantity(
                                    catalogProduct,
                                    entry.quantity
                                )
                            }
                        } else {
                            // Once every request has matched, the remaining catalog items are
                            // skipped without searching.
                            null
                        }
                    }

                    // If nothing matched, add is still called, with no arguments, and its returned
                    // source becomes the insertion result.
                    cart.add(*productsWithQuantity
                        .map { totalsCalculator.describe(it) }
                        .toTypedArray()
                    )
                }
                is Result.Failure -> Single.just(
                    Result.Failure(catalogResult.exception)
                )
            }
        }
    }

    /**
     * This loads the catalog with refresh set to false, then hands the Result to a new mapper
     * whose Single becomes the result of the call.
     */
    fun insertProducts(productsToInsert: List<ProductIdQuantity>): Single<Result<Unit>> =
        accordionCatalogService.loadCatalog(refresh = false)
            .flatMap { ProductInsertMapper(productsToInsert)(it) }
}
