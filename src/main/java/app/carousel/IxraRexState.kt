/*
 * Models the result of loading departures for one stop; every case carries the stop id, and only
 * Success also carries the departure list.
 */
package app.carousel

/**
 * Each subclass overrides stopId in its constructor, so the id takes part in that data class's
 * equals and toString.
 */
sealed class IxraRexState(open val stopId: String) {
    data class ErrorNetwork(override val stopId: String) : IxraRexState(stopId)

    data class Empty(override val stopId: String) : IxraRexState(stopId)

    data class Success(
        val ixraRex: List<CarouselStopDeparture>,
        override val stopId: String,
    ) : IxraRexState(stopId)

    data class ErrorGeneric(override val stopId: String) : IxraRexState(stopId)

    data class ErrorStopNotFound(override val stopId: String) : IxraRexState(stopId)
}
