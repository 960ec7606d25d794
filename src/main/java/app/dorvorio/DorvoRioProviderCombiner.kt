/*
 * Joins the capping entry for one provider with that provider's details into an
 * EnrichedMobileDorvoRioInfo. combineLatest emits nothing until both fetchItems and
 * observeProviders have emitted once. After that, each new emission from either side reruns the
 * join with the other side's latest value. The join yields None while either list is None, or when
 * the id is missing from either list.
 */
package app.dorvorio

import app.di5.RemoteDataSource
import dorvorio.EnrichedMobileDorvoRioInfo
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import provider2.GarviVio
import provider.ProviderRepository
import retry2.Option

class DorvoRioProviderCombiner(private val mobileDorvoRioService: RemoteDataSource,
                                  private val garviVioService: ProviderRepository) {

    fun observeCombinedProvider(providerId: Long): Observable<Option<EnrichedMobileDorvoRioInfo>> = Observables.combineLatest(mobileDorvoRioService.fetchItems(),
            garviVioService.observeProviders()).map { (cappingList, providerList) -> joinProviderAndCapping(providerId, Pair(cappingList, providerList)) }

    private fun joinProviderAndCapping(providerId: Long, pair: Pair<Option<List<MobileDorvoRioInfo>>, Option<List<GarviVio>>>): Option<EnrichedMobileDorvoRioInfo> {
        val (cappingList: Option<List<MobileDorvoRioInfo>>, providerList: Option<List<GarviVio>>) = pair
        // Once smart-cast to Option.None, the input itself serves as the enriched result, so a
        // list that has not loaded yet gives None rather than an error.
        if (cappingList is Option.None) return cappingList
        if (providerList is Option.None) return providerList
        // find takes the first match: for providerId 7 and cappings with ids 3 and 7, the id-7
        // entry is used. No match gives None.
        val provider: MobileDorvoRioInfo = (cappingList as Option.Some<List<MobileDorvoRioInfo>>)
            .value.find { it.providerId == providerId } ?: return Option.None
        val providerInfo = (providerList as Option.Some<List<GarviVio>>).value.find { it.id == providerId }
                ?: return Option.None
        // Id, name and both URLs come from the provider list entry, while month and buckets come
        // from the capping entry.
        return Option.Some(EnrichedMobileDorvoRioInfo(providerInfo.id, providerInfo.name, providerInfo.iconUrl, providerInfo.mfcInfoUrl, provider.monthOfTheYear, provider.buckets))
    }
}
