/*
 * Returns localized copies of POI models, and returns the input unchanged when the localizations
 * value is a LocalizedMap.
 */
package app.poi

import app.mapmodels.Poi
import app.mapmodels.PoiDetail
import app.mapmodels.PoiProvider
import localization.Localizations
import localization.localize

/**
 * Only the provider is localized here; the Poi's own fields are copied as they are.
 */
fun localizeFilter(poi: Poi, localizations: Localizations): Poi {
    return when (localizations) {
        is Localizations.LocalizedMap -> poi
        else -> poi.copy(
            provider = localizeItem(poi.provider, localizations)
        )
    }
}

/**
 * A null name, nameShort, text or items stays null, and each item keeps all of its fields except
 * its localized name.
 */
fun localizePoi(poi: PoiDetail, localizations: Localizations): PoiDetail {
    return when (localizations) {
        is Localizations.LocalizedMap -> poi
        else -> poi.copy(
            provider = localizeItem(poi.provider, localizations),
            name = poi.name?.let { localizations.localize(it) },
            nameShort = poi.nameShort?.let { localizations.localize(it) },
            text = poi.text?.let { localizations.localize(it) },
            items = poi.items?.map {
                it.copy(name = localizations.localize(it.name))
            }
        )
    }
}

/**
 * Rewrites the provider's name and short name; every other provider field is copied unchanged.
 */
fun localizeItem(provider: PoiProvider, localizations: Localizations): PoiProvider {
    return when (localizations) {
        is Localizations.LocalizedMap -> provider
        else -> provider.copy(
            name = localizations.localize(provider.name),
            nameShort = localizations.localize(provider.nameShort)
        )
    }
}

/**
 * Applies localizeItem to each provider in order, and returns the same list object for
 * LocalizedMap.
 */
fun localizeItems(
    providers: List<PoiProvider>,
    localizations: Localizations
): List<PoiProvider> {
    return when (localizations) {
        is Localizations.LocalizedMap -> providers
        else -> providers.map { localizeItem(it, localizations) }
    }
}
