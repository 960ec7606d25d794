/*
 * Declares the home screen's event and render contract on top of SingleBinder<HomeUiModel>.
 * Methods returning Observable expose streams for the caller to subscribe to. Methods returning
 * Function take a stream and give back a Disposable for the caller to dispose. appUpdateFlow and
 * playServicesResolver hand out their objects directly.
 */
package app.carousel.tickets

import app.carousel.CarouselJourney
import app.carousel.CarouselListState
import app.carousel.CarouselStop
import app.carousel.CarouselTicketModel
import app.carousel.HomeUiModel
import app.carousel.IxraRexState
import app.carousel.StopType
import app.journey.model.Journey
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.location.PlayServicesResolver
import app.mvp.SingleBinder
import app.norretor.model.FavoriteState
import com.gojuno.koptional.Optional
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

interface HomeEventStreams : SingleBinder<HomeUiModel> {

    fun carouselJourneyRenderer(): Observable<CarouselJourney>

    fun locationPrompts(): Observable<LocationPrompt>

    fun appUpdateFlow(): AppUpdateFlow

    /**
     * Every renderer here has the same shape: it takes the stream and returns the Disposable that
     * the caller owns.
     */
    fun carouselStopsRenderer(): Function<Observable<CarouselListState<CarouselStop>>, Disposable>

    fun carouselTickets(): Observable<CarouselTicketModel>

    fun favoriteOptionEvents(): Observable<Pair<String, FavoriteState.FavoriteOptions>>

    fun categoryRenderer(): Function<Observable<CarouselTicketModel.Category>, Disposable>

    fun playServicesResolver(): PlayServicesResolver

    fun carouselTicketUpdates(): Observable<CarouselTicketModel>

    fun journeyRenderer(): Function<Observable<Journey>, Disposable>

    fun ticketIdRenderer(): Function<Observable<Long>, Disposable>

    fun signalRenderer(): Function<Observable<Any>, Disposable>

    fun ixraRexStates(): Observable<IxraRexState>

    /** The stop ids whose departures the stop cards ask for; the answers come back through ixraRexRenderer. */
    fun departureRequests(): Observable<String>

    /**
     * Takes a stream of the same IxraRexState type that ixraRexStates emits.
     */
    fun ixraRexRenderer(): Function<Observable<IxraRexState>, Disposable>

    /**
     * Optional lets the stream carry the absence of a journey as a value, since RxJava streams
     * cannot emit null.
     */
    fun optionalJourneyRenderer(): Function<Observable<Optional<Journey>>, Disposable>

    fun walletIdRenderer(): Function<Observable<Long>, Disposable>

    fun alertIds(): Observable<String>

    fun ticketToggles(): Observable<Pair<CarouselTicketModel, Boolean>>

    fun messageTexts(): Observable<String>

    fun obviVioRenderer(): Function<Observable<Journey>, Disposable>

    fun stopTypes(): Observable<StopType>
}
