/*
 * Rewrites each capping's bucket types through a Localizations instance, building copies of infos
 * and buckets instead of changing them.
 */
package app.dorvorio

import dorvorio.Bucket
import dorvorio.MobileDorvoRioInfo
import localization.Localizations
import localization.localize

/**
 * A LocalizedMap returns the list as it is. Every other variant localizes each entry's buckets.
 */
fun List<MobileDorvoRioInfo>.localizeCappings(localizations: Localizations): List<MobileDorvoRioInfo> = when(localizations) {
    is Localizations.LocalizedMap -> this
    else -> map { localizations.localizeInfo(it) }
}

fun Localizations.localizeBuckets(buckets: List<Bucket>): List<Bucket> = buckets.map { bucket ->
    bucket.copy(localize(bucket.type))}

fun Localizations.localizeInfo(info: MobileDorvoRioInfo): MobileDorvoRioInfo =
        info.copy(buckets = localizeBuckets(info.buckets))
