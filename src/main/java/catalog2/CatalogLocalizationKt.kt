/*
 * Localizes the texts of a loaded catalog once localizations are available. localizeStream pairs
 * the catalog result with the first localization map and hands successes to localizeCatalog.
 * localizeCatalog rewrites each node kind through its own copy helper. Failures pass through with
 * the same exception.
 */
package catalog2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import localization.Localizations
import localization.localize
import retry2.Result

fun Single<Result<CatalogModel>>.localizeStream(localizations: Observable<Localizations>): Single<Result<CatalogModel>>
{
    // Only the first emitted map is used, and the Single errors if the observable completes
    // without emitting one.
    val source = localizations
        .take(1).firstOrError()

    // Zip waits for both sources, and an error from either one ends the stream with that error
    // instead of a Result.Failure.
    return Singles
        .zip(this, source)
        .map {
            (result, loadedLocalizations) ->
            when (result)
            {
                is Result.Success ->
                {
                    val catalog = result.value

                    Result.Success(localizeCatalog(catalog, loadedLocalizations))
                }
                is Result.Failure ->
                {
                    Result.Failure(result.exception)
                }
            }
        }
}

fun localizeCatalog(catalog: CatalogModel, localizations: Localizations) =
    when
    {
        // An empty map skips the tree walk and returns the same catalog instance.
        localizations.isEmpty() ->
        {
            catalog
        }
        else ->
        {
            catalog.copy(content = catalog.content.mapTree {
                when (it)
                {
                    is CatalogGroup ->
                        it.localizeGroup(localizations)
                    is CatalogFolder ->
                        it.localizeFolder(localizations)
                    is CatalogItem ->
                        it.localizeItem(localizations)
                }
            })
        }
    }

fun CatalogGroup.localizeGroup(map: Map<String, String>) =
    copy(
        name = map.localize(name),
        description = description?.let { map.localize(it) }
    )

fun CatalogFolder.localizeFolder(map: Map<String, String>) =
    copy(
        name = map.localize(name),
        description = description?.let { map.localize(it) }
    )

/**
 * The item also localizes its product, while sale, templateId and children are copied unchanged.
 */
fun CatalogItem.localizeItem(map: Map<String, String>) =
    copy(
        name = map.localize(name),
        description = description?.let { map.localize(it) },
        product = product.localizeProduct(map)
    )

fun CatalogProduct.localizeProduct(map: Map<String, String>) =
    copy(
        name = map.localize(name),
        nameShort = nameShort?.let { map.localize(it) },
        terms = terms?.copy(
            title = map.localize(terms.title),
            text = map.localize(terms.text)
        )
    )
