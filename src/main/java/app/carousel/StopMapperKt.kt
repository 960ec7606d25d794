/*
 * Maps a transit Stop into the display model CarouselStop.Stop, copying most fields directly and
 * deriving the id, location and alert fields.
 */
package app.carousel

import app.journey.display.Coordinate
import app.transit5.Stop

/**
 * The id is the string form of a UniqueStopId built from feedId and stopId, and latitude and
 * longitude become a Coordinate. Both alert fields are null when alerts is null.
 */
fun Stop.toStop(): CarouselStop.Stop =
        CarouselStop.Stop(
            id = Stop.UniqueStopId(this.feedId, this.stopId).toIdString(),
            name = this.name,
            code = this.code,
            location = Coordinate(
                this.location.latitude,
                this.location.longitude,
            ),
            iconUrl = this.iconUrl,
            appliedFavoriteOptions = this.appliedFavoriteOptions,
            availableFavoriteOptions = this.availableFavoriteOptions,
            agency = this.agency,
            alertIconRes = this.alerts?.disruptionSeverityIcon(),
            alertAccessibilityStringRes = this.alerts?.disruptionSeverityLabel()
        )
