/*
 * Finds the Maidenhead grid locators a map area covers by stepping along straight lines in
 * fixed-size hops and encoding each hop's position. discoverLocatorsInBounds walks the top and
 * bottom edges of the bounds, then walks from each top point to the bottom point at the same
 * index, and merges every code into one set. Any walk that gathers 20 or more entries returns an
 * empty list, so that walk adds nothing.
 */
package app.maps.locator

import app.map4.LatLng2
import app.map4.LatLngBounds
import app.map5.LocatorEncoder
import app.maps.distanceTo
import app.maps.locator.GridLogger.logger
import app.maps.offsetBy

object MaidenheadLocators {
    /**
     * Return a list of grid locators between two points. First and last points are included.
     * Returns an empty list when 20 or more locators are found.
     */
    fun discoverLocatorsBetween(
        first: LatLng2,
        last: LatLng2
    ): List<LocatorLatLng> {
        val firstLocator = LocatorEncoder.encodeLocator(first.latitude, first.longitude)
        val lastLocator = LocatorEncoder.encodeLocator(last.latitude, last.longitude)
        val allPoints: MutableList<LocatorLatLng> = mutableListOf()
        allPoints.add(
            LocatorLatLng(
            locatorCode = firstLocator,
                latLng = first
            )
        )

        // Only the first two characters are compared. If they differ, no walk happens, and the
        // list holds just the first point after the error below.
        val sameColumn = firstLocator.subSequence(0, 2) == lastLocator.subSequence(0, 2)
        // Equal locators also skip the walk, so when both ends fall in one square the result is
        // one entry, without the last point.
        if (firstLocator != lastLocator && sameColumn) {
            val heading = first.distanceTo(last)
            // The hop length depends only on whether the distanceTo value lies in 179..180 or
            // -180..-179. Any other value gets the longer hop.
            val miniHop =
                if (((heading >= 179 && heading <= 180)
                            || (heading <= -179 && heading >= -180))
                ) {
                    3999.0 // Shorter hops when heading is (almost) +/-180 degrees.
                } else {
                    5999.0
                }
            var hop = first.offsetBy(miniHop, heading)
            var locator: String = LocatorEncoder.encodeLocator(hop.latitude, hop.longitude)
            // The size limit guards against endless hopping.
            while (locator != lastLocator && allPoints.size <= 20) {
                // A hop can land in the same locator again, including the first one, so only a
                // change of code adds an entry.
                if (locator != allPoints.last().locatorCode) {
                    allPoints.add(
                        LocatorLatLng(
                            locatorCode = locator,
                            latLng = hop
                        )
                    )
                }
                hop = hop.offsetBy(miniHop, heading)
                locator = LocatorEncoder.encodeLocator(hop.latitude, hop.longitude)
            }

            allPoints.add(
                LocatorLatLng(
                locatorCode = lastLocator,
                latLng = last
            )
            )
        }
        if (!sameColumn) {
            logger.error {
                "discoverAllMaidenheadSubSquaresBetween points too far from each other, cannot reasonably expect to subscribe to so many grids. firstGrid=$firstLocator, lastGrid=$lastLocator, between first=$first, and last=$last"
            }
        }
        // The first and last points count too, so a walk that crosses 18 intermediate squares
        // already returns empty.
        if (allPoints.size >= 20) {
            logger.error {
                "discoverAllMaidenheadSubSquaresBetween zoomed too far out. Discovered more grids than max(20) so giving up and return emptyList."
            }
            return emptyList()
        }
        logger.debug {
            "discoverAllMaidenheadSubSquaresBetween discovered grids=$allPoints, with firstGrid=$firstLocator, lastGrid=$lastLocator, between first=$first, and last=$last"
        }
        return allPoints
    }

    /**
     * Returns the set of locators found between the top and bottom edges of the given bounds.
     */
    fun discoverLocatorsInBounds(
        latLngBounds: LatLngBounds
    ): Set<MaidenHeadLocator> {
        val topLocators = discoverLocatorsBetween(
            first = latLngBounds.northWest,
            last = latLngBounds.northeast
        )
        val bottomLocators = discoverLocatorsBetween(
            first = latLngBounds.southwest,
            last = latLngBounds.southEast
        )

        // Holds code and position pairs, so a code reached at different points stays here more
        // than once until the mapping below.
        val allLocatorCodes = mutableSetOf<LocatorLatLng>()

        topLocators.forEachIndexed { topIndex, topLocator ->
            if (topIndex >= bottomLocators.size) {
                logger.error {
                    "grid uneven grid lengths detected for topSize=${topLocators.size}, bottomSize=${bottomLocators.size}. Abandoning further detection. Perhaps map was skewed?"
                }
                // This return only skips the current index. Every later index also lies past the
                // bottom list, so the rest are skipped too. An empty bottom list therefore leaves
                // the result empty.
                return@forEachIndexed
            }
            val bottomLocator = bottomLocators[topIndex]

            allLocatorCodes.addAll(
                elements = discoverLocatorsBetween(
                    first = topLocator.latLng,
                    last = bottomLocator.latLng
                )
            )
        }
        val output: Set<MaidenHeadLocator> =
            allLocatorCodes.map {
                MaidenHeadLocator(it.locatorCode)
            }.toSet()
        logger.debug {
            "calculateMaidenHeadLocators: $output"
        }
        return output
    }

    data class LocatorLatLng(
        val locatorCode: String,
        val latLng: LatLng2,
    )
}
