package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.CarouselStop
import app.carousel.CarouselStopItemState
import app.carousel.IxraRexState
import app.carousel.ResultStatus
import app.carousel.StopType
import app.carousel.toCarouselStopDeparture
import app.carousel.toStop
import app.mvi.applyUi
import app.norretor.model.UniqueId
import app.norretor.stop.StopService
import app.norretor.stop.StopService.DepartureResult
import app.transit5.Stop
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result

/**
 * The home screen's stops carousel (HomeScreenBase.bindStops): the user's favourite stops and the
 * departures their cards ask for. The last state is kept so a new view starts from it;
 * clearCarouselState drops it. Written from its caller (no class in the tree held it).
 */
class StopsCarouselViewModel(private val stopService: StopService) {

    private var lastState: CarouselListState<CarouselStop>? = null

    fun bindCarouselStreams(view: HomeEventStreams, disposables: CompositeDisposable): Observable<CarouselListState<CarouselStop>> {
        // Each stop card asks for its departures by stop id; the answers go back to every card.
        view.departureRequests().flatMapSingle { id -> rxSingle { departures(id) } }
            .applyUi(view.ixraRexRenderer())
            .addTo(disposables)
        return rxObservable<CarouselListState<CarouselStop>> {
            when (val favorites = stopService.getFavoriteStops()) {
                is Result.Success -> favorites.value.collect { stops -> send(toState(stops.map { it.toStop() })) }
                is Result.Failure -> send(CarouselListState(ResultStatus.ERROR_GENERIC))
            }
        }.startWith(lastState ?: CarouselListState(ResultStatus.INDICATE_LOADING))
            .doOnNext { lastState = it }
    }

    private suspend fun departures(id: String): IxraRexState =
        when (val result = stopService.ixraRex(Stop.UniqueStopId(UniqueId(id)))) {
            is DepartureResult.Success ->
                if (result.departures.isEmpty()) IxraRexState.Empty(id)
                else IxraRexState.Success(result.departures.map { it.toCarouselStopDeparture() }, id)
            DepartureResult.DeparturesFailure.NoDepartures -> IxraRexState.Empty(id)
            StopService.StopError.NetworkError -> IxraRexState.ErrorNetwork(id)
            else -> IxraRexState.ErrorGeneric(id)
        }

    fun clearCarouselState() {
        lastState = null
    }

    private fun toState(stops: List<CarouselStop.Stop>): CarouselListState<CarouselStop> =
        if (stops.isEmpty()) CarouselListState(ResultStatus.EMPTY)
        else CarouselListState(ResultStatus.SUCCESS, stops.mapIndexed { index, stop ->
            CarouselStop(index.toLong(), stop, CarouselStopItemState.SUCCESS, R.string.home_favorite_stops, StopType.STOPS_FAVORITE)
        })
}
