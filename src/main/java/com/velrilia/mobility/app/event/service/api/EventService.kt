package com.velrilia.mobility.app.event.service.api

import androidx.paging.PagedList
import app.paging3.PagedStore
import event.model.Event
import event.model.EventResult
import io.reactivex.Scheduler

/**
 * The event service interface
 */
interface EventService {

    /**
     * Returns a paged store of events.
     *
     * @param pageTransform Transforms each loaded page of [Event]s to a list of some type [T]
     */
    fun <T : Any> getPagedEvents(
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Event>) -> List<T>
    ): PagedStore<T>

    /**
     * Returns a paged store of events near the given position.
     *
     * @param radius the radius around [lat] and [lng]
     * @param pageTransform Transforms each loaded page of [Event]s to a list of some type [T]
     */
    fun <T : Any> getNearbyEvents(
        lat: Double,
        lng: Double,
        radius: Float,
        config: PagedList.Config,
        notifyScheduler: Scheduler,
        pageTransform: (List<Event>) -> List<T>
    ): PagedStore<T>

    /**
     * Loads the details of the event with [eventId].
     */
    suspend fun getEventById(eventId: Long): EventResult

    /**
     * A single shared instance, so callers can match it by identity; its stack trace is the one
     * captured when the object is first created.
     */
    object NoNearbyEventsInRegionException : Exception()
}
