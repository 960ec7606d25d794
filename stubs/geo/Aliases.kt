// Renamed package `geo`: the app's point type app.model.Coordinate(latitude, longitude), the type of a journey leg's
// geometry: Coordinates (jalbenix/JalbeNixViewImpl.2.kt), MapPoint (ondemand/history/detail/.../OnDemandHistoryDetailViewImpl.kt).
package geo

typealias Coordinates = app.model.Coordinate
typealias MapPoint = app.model.Coordinate
