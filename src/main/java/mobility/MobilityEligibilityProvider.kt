/*
 * isEligible yields true only when the repository reports no preferred provider (Some holding
 * null) together with more than one provider. It combines the latest value of both streams, takes
 * the first pair once each stream has emitted, and turns it into a Single. A None on either side
 * yields false. For example, Some(null) with three providers gives true, while Some(null) with one
 * provider gives false.
 */
package mobility

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import provider.ProviderRepository
import retry2.Option

class MobilityEligibilityProvider(private val garviVioService: ProviderRepository) : MobilityEligibility {

    override fun isEligible(): Single<Boolean> {
        return Observable.combineLatest(
                garviVioService.observePreferredProvider()
                        .map {
                            when (it) {
                                Option.None -> false
                                is Option.Some -> it.value == null
                            }
                        },
                garviVioService.observeProviders()
                        .map {
                            when (it) {
                                Option.None -> false
                                is Option.Some -> it.value.size > 1
                            }
                        },
                BooleanAndCombiner()
        )
                .take(1)
                .singleOrError()
    }

    class BooleanAndCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean = t1 && t2
    }
}
