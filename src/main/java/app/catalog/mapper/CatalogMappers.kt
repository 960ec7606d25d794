/*
 * Converts the API catalog DTO tree into the catalog2 domain tree. mapCatalog maps the root
 * content as a group, and each node mapper copies its scalar fields and maps its children through
 * mapNodes. mapNodes picks the matching mapper by DTO subtype, so every node of the tree is
 * converted as part of building its parent. A null children list stays null rather than becoming
 * empty.
 */
package app.catalog.mapper

import catalog2.CatalogFolder
import catalog2.CatalogGroup
import catalog2.CatalogItem
import catalog2.CatalogModel
import catalog2.CatalogNode
import catalog2.CatalogProduct
import catalog2.Sale
import catalog2.Terms

import com.velrilia.mobility.app.catalog.data.api.dto.Catalog
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogProductDTO
import com.velrilia.mobility.app.catalog.data.api.dto.SaleDTO
import com.velrilia.mobility.app.catalog.data.api.dto.TermsDTO

fun Catalog.mapCatalog(): CatalogModel = CatalogModel(content.mapGroup())

fun CatalogFolderDTO.mapFolder(): CatalogFolder = CatalogFolder(
    id = id,
    name = name,
    description = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl,
    children = children?.mapNodes()
)

fun CatalogGroupDTO.mapGroup(): CatalogGroup = CatalogGroup(
    id = id,
    name = name,
    description = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl,
    children = children?.mapNodes()
)

/**
 * The product is always mapped, while a missing sale stays null.
 */
fun CatalogItemDTO.mapItem(): CatalogItem = CatalogItem(
    id = id,
    name = name,
    description = description,
    iconUrl = iconUrl,
    imageUrl = imageUrl,
    templateId = templateId,
    product = product.mapProduct(),
    sale = sale?.mapSale(),
    children = children?.mapNodes()
)

/**
 * Terms are optional, but productAttributes is passed through unchanged.
 */
fun CatalogProductDTO.mapProduct(): CatalogProduct = CatalogProduct(
    id = id,
    providerId = providerId,
    name = name,
    nameShort = nameShort,
    iconUrl = iconUrl,
    price = price,
    canFavorite = canFavorite,
    terms = terms?.mapTerms(),
    productAttributes = productAttributes
)

fun SaleDTO.mapSale(): Sale = Sale(
    from = from,
    to = to
)

fun TermsDTO.mapTerms(): Terms = Terms(
    id = id,
    title = title,
    text = text,
    url = url
)

/**
 * The when has no else branch, so it compiles only while these three subtypes cover
 * CatalogNodeDTO. A new node subtype needs its own branch here. Children keep their list order.
 */
fun List<CatalogNodeDTO>?.mapNodes(): List<CatalogNode>? = this?.map { node ->
    when (node) {
        is CatalogFolderDTO -> node.mapFolder()
        is CatalogGroupDTO -> node.mapGroup()
        is CatalogItemDTO -> node.mapItem()
    }
}
