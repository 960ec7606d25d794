/*
 * Product shown by an item. Localization rewrites its name, short name and terms but leaves price
 * and attributes unchanged.
 */
package catalog2

import com.velrilia.app.base.utils.entity.PriceDTO

data class CatalogProduct(
    val id: Long,
    val providerId: Long,
    val name: String,
    val nameShort: String?,
    val iconUrl: String?,
    val price: PriceDTO,
    val canFavorite: Boolean,
    val terms: Terms?,
    val productAttributes: Map<String, String>?
)
