/*
 * Fetches special offers from OffersApi and exposes them as a carousel state stream. The stream
 * starts with a loading state, then emits SUCCESS or EMPTY with each offer wrapped in a
 * ResultItem, or an error state if the request fails. The request runs on the io scheduler, and
 * both mapping helpers live in the companion object.
 */
package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.ResultItem
import app.carousel.ResultStatus
import app.welriro.service.OffersApi
import com.google.common.collect.ImmutableList
import com.velrilia.ssg.retrofit2.SsgResponse
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class OffersRepository constructor(private val welriRoAppApiService: OffersApi) {

    /**
     * Example: three offers yield INDICATE_LOADING, then SUCCESS with three items. An IOException
     * yields INDICATE_LOADING, then ERROR_NETWORK with no items.
     */
    fun observeOffers(view: HomeEventStreams): Observable<CarouselListState<ResultItem>> {
        return welriRoAppApiService.fetchOffers()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .map(::toOffersState)
            .onErrorReturn(::toErrorState)
            .startWith(CarouselListState<ResultItem>(ResultStatus.INDICATE_LOADING))
    }

    private companion object {
        fun toOffersState(listSsgResponse: SsgResponse<OfferResponseEntity>): CarouselListState<ResultItem> {
            // A null body throws here, and because that is not an IOException, onErrorReturn maps
            // it to ERROR_GENERIC.
            val offerResponse = listSsgResponse.response.body()!! as OfferResponseEntity
            val offers = offerResponse.offers
            val resultCode: ResultStatus =
                if (offers.isEmpty()) {
                    ResultStatus.EMPTY
                } else {
                    ResultStatus.SUCCESS
                }
            val items: ImmutableList<ResultItem> = ImmutableList.copyOf(offers.map { ResultItem(it) })
            return CarouselListState(resultCode, items)
        }

        fun toErrorState(throwable: Throwable): CarouselListState<ResultItem> {
            val resultCode = if (throwable is IOException) {
                ResultStatus.ERROR_NETWORK
            } else {
                ResultStatus.ERROR_GENERIC
            }
            return CarouselListState(resultCode)
        }
    }
}
