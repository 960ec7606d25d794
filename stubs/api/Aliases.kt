// Renamed package `api`: the on-demand service, ondemand2.BookingRepository2 (OnDemandGraph.onDemandService), as
// com/velrilia/mobility/app/ondemand/push/OnDemandLiveUpdateForegroundService.kt (left out) names it.
package api

typealias OnDemandService = ondemand2.BookingRepository2
