/*
 * Activates a ticket against the tickets API, and falls back to storing an offline activation when
 * the network cannot be reached. activate first reads a current location off the main thread. It
 * then either resends a ticket already marked offline-activated, with its stored time and
 * location, or activates it remotely with the current location. Remote replies and errors are
 * folded into ActivationResult values, and unreachable-host and timeout errors become IsOffline,
 * which triggers the offline path. The offline activation repository is shared state: the offline
 * path inserts into it and a Retry or Success resend deletes from it.
 */
package com.velrilia.tickets.domain

import app.tickets.api.TicketsApi
import com.velrilia.mobility.app.tickets.ActivationResult
import com.velrilia.mobility.app.tickets.ApiFailure
import com.velrilia.ssg.retrofit2.SsgResponse
import com.velrilia.tickets.data.api.dto.ActivateTicketDTO
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import app.location2.Location2 as Location
import app.location2.LocationProvider
import app.location2.currentLocationBalanced
import app.location2.locationOrNull
import app.location2.toLocationDto
import app.tickets3.OfflineActivation
import app.tickets3.OfflineActivationRepository
import com.gojuno.koptional.Optional
import retry2.Result
import app.ticket.Ticket
import app.ticket.isOfflineActivated
import app.time.ServerTime
import app.time.ServerTimeProvider
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date

class TicketActivator(
    private val ticketsApiService: TicketsApi,
    private val offlineActivationsPersister: OfflineActivationRepository,
    private val timeService: ServerTimeProvider,
    private val locationProvider: LocationProvider
) {

    /**
     * Represents an actual activation error occurred because of no network connectivity
     */
    class IsOffline(override val cause: Throwable) : IOException()

    //region Remote Activation

    private fun activateRemote(ticket: Ticket, location: Location?): Single<ActivationResult> {
        /**
         * The offline time is sent only when activationInfo marks the ticket offline-activated;
         * otherwise the request carries null.
         */
        val offlineTime = if (ticket.activationInfo?.isOfflineActivated == true) {
            ticket.activationInfo.offlineActivatedAt
        } else {
            null
        }

        val request = ActivateTicketDTO(
            offlineTime,
            location?.toLocationDto()
        )

        return ticketsApiService.activateTicket(ticket.ticketId, request)
            .subscribeOn(Schedulers.io())
            .map { mapActivationResponse(it) }
            .onErrorReturn { mapActivationError(it) }
    }

    /**
     * A successful HTTP reply is Success. Otherwise the parsed error code decides: 701001 gives
     * Retry, 701400 also counts as Success, and any other code fails with its message. A reply
     * with no parsed error fails with the HTTP status message.
     */
    private fun mapActivationResponse(response: SsgResponse<Unit>): ActivationResult =
        if (response.response().isSuccessful) {
            ActivationResult.Success
        } else {
            response.httpError()
                ?.run {
                    when (errorCode) {
                        701001 -> ActivationResult.Retry
                        701400 -> ActivationResult.Success
                        else -> ActivationResult.Failure(ApiFailure(message))
                    }
                }
                ?: ActivationResult.Failure(ApiFailure(response.response().message()))
        }

    /**
     * Only UnknownHostException and SocketTimeoutException are wrapped in IsOffline; other errors,
     * including other IOExceptions, stay plain failures and do not start the offline path.
     */
    private fun mapActivationError(throwable: Throwable) = when {
        isOfflineError(throwable) -> ActivationResult.Failure(IsOffline(throwable))
        else -> ActivationResult.Failure(throwable)
    }

    private fun isOfflineError(throwable: Throwable) = (
            throwable is UnknownHostException ||
                    throwable is SocketTimeoutException)
    //endregion

    //region Offline Activation

    private fun activateOffline(ticket: Ticket, location: Location?) =
        timeService.serverTimes
            .take(1)
            .singleOrError()
            .flatMap { activateOnline(ticket, location, it) }
            .onErrorReturn { ActivationResult.Failure(it) }

    /**
     * Reached after the first server time is read. Any error here, and an empty server-time
     * stream, becomes Failure through the caller's onErrorReturn. A successful insert is reported
     * as Rejected.
     */
    private fun activateOnline(
        ticket: Ticket,
        location: Location?,
        serverTime: ServerTime
    ): Single<ActivationResult> {
        val offlineActivation = OfflineActivation(
            ticket.ticketId,
            Date(serverTime.currentTime),
            location
        )
        return offlineActivationsPersister.insertActivation(offlineActivation)
            .map {
                when (it) {
                    is Result.Success -> ActivationResult.Rejected

                    is Result.Failure -> ActivationResult.Failure(it.exception)
                }
            }
    }

    //endregion

    fun activate(ticket: Ticket): Single<ActivationResult> {
        // An RxJava 2 Single cannot carry null, so a missing location is wrapped in an Optional
        // and unwrapped below.
        val location = rxSingle(Dispatchers.IO) {
            Optional.toOptional(locationProvider.currentLocationBalanced().locationOrNull())
        }
        return location.flatMap {
            val itemLocation = it.toNullable()
            if (ticket.isOfflineActivated()) {
                // A ticket already activated offline is resent with the location stored at that
                // time, not the current one.
                activateRemote(ticket, ticket.activationInfo?.offlineActivationLocation)
                    .flatMap { result ->
                        // Remove the stored offline activation when the result is Retry or Success.
                        val single = Single.just(result)
                        // If deleting fails, the returned Single errors instead of emitting the
                        // result.
                        if (result == ActivationResult.Retry || result == ActivationResult.Success) {
                            offlineActivationsPersister.deleteActivation(ticket.ticketId)
                                .andThen(single)
                        } else single

                    }
            } else {
                activateRemote(ticket, itemLocation)
                    .flatMap { result ->
                        if (result is ActivationResult.Failure &&
                            result.throwable is IsOffline
                        ) {
                            // Example: a timeout on the remote call yields Failure(IsOffline), so
                            // the activation is stored locally with the same current location, and
                            // the caller gets Rejected once the insert succeeds.
                            activateOffline(ticket, itemLocation)
                        } else Single.just(result)
                    }
            }
        }
    }
}
