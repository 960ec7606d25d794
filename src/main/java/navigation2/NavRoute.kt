package navigation2

/** A screen's route in a navigation graph (StopDetailsRoute: "stop/details/{feedId}/{stopId}"). */
interface NavRoute
