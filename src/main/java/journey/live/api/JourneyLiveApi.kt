package journey.live.api

/** The live-journey API the network module creates; no caller uses a call of it. */
interface JourneyLiveApi
