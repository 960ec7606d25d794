package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.CarouselStop
import app.carousel.CarouselStopItemState
import app.carousel.ResultStatus
import app.carousel.StopType
import app.carousel.toStop
import app.norretor.stop.StopService
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.rxObservable
import retry2.Result

/**
 * The home screen's stops carousel (HomeScreenBase.bindStops): the user's favourite stops. The last
 * state is kept so a new view starts from it; clearCarouselState drops it. Written from its caller
 * (no class in the tree held it).
 */
class StopsCarouselViewModel(private val stopService: StopService) {

    private var lastState: CarouselListState<CarouselStop>? = null

    fun bindCarouselStreams(view: HomeEventStreams, disposables: CompositeDisposable): Observable<CarouselListState<CarouselStop>> =
        rxObservable<CarouselListState<CarouselStop>> {
            when (val favorites = stopService.getFavoriteStops()) {
                is Result.Success -> favorites.value.collect { stops -> send(toState(stops.map { it.toStop() })) }
                is Result.Failure -> send(CarouselListState(ResultStatus.ERROR_GENERIC))
            }
        }.startWith(lastState ?: CarouselListState(ResultStatus.INDICATE_LOADING))
            .doOnNext { lastState = it }

    fun clearCarouselState() {
        lastState = null
    }

    private fun toState(stops: List<CarouselStop.Stop>): CarouselListState<CarouselStop> =
        if (stops.isEmpty()) CarouselListState(ResultStatus.EMPTY)
        else CarouselListState(ResultStatus.SUCCESS, stops.mapIndexed { index, stop ->
            CarouselStop(index.toLong(), stop, CarouselStopItemState.SUCCESS, R.string.home_favorite_stops, StopType.STOPS_FAVORITE)
        })
}
