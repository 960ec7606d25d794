package journey.live.api

/** The journey-filter API the network module creates; no caller uses a call of it. */
interface JourneyFilterApi
