package event.model

/**
 * The outcome of loading one event (EventService.getEventById): [Success] with the event, or one of
 * the payload-less states [Empty], [Loading], [Error]. Written from its callers (EventDetailViewModel,
 * the events deep link, EventServiceImpl, which named it EventLookup.Found).
 */
sealed interface EventResult {
    data class Success(val event: Event) : EventResult
}

/** The shared states without an event ([Empty], [Loading], [Error]). */
sealed interface EventState<out T> : EventResult
