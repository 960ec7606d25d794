package app.journey4

import app.di.modules.ObviVioConfigurationToggle
import app.journey.JourneyLeg
import app.journey.model.Journey
import app.journey.model.ObviVioStatus
import app.journey.stop.IntermediateStop
import app.model.Coordinate
import app.model.bearingDegrees
import app.model.distanceMeters
import app.ui6.ApplicationWrapper
import java.time.Duration
import java.time.Instant
import mu.KLogger
import app.permission.PermissionType

/**
 * Returns an announcement only when the feature toggle is on and the given journey has the same id
 * as this one. In every other case it returns null, so a different tracked journey never produces
 * an announcement here.
 */
internal fun Journey.validateObviVio(
    obviVio: Journey?,
    applicationWrapper: ApplicationWrapper,
    obviVioConfigurationToggle: ObviVioConfigurationToggle,
): JourneyState.Announcement? {
    if (!obviVioConfigurationToggle.isObviVioEnabled) return null

    if (obviVio == null || obviVio.id != id) return null

    // Branches are checked top to bottom, so only the first problem is reported. For example, an
    // INVALID status is returned even when location services are also off. After the status come
    // location services, fine location, notifications and exact alarms; null means every check
    // passed.
    return when {
        obviVio.obviVioStatus == ObviVioStatus.INVALID -> JourneyState.Announcement.INVALID_JOURNEY
        !applicationWrapper.isLocationEnabled() -> JourneyState.Announcement.LOCATION_SERVICE_OFF
        !applicationWrapper.isPermissionGranted(PermissionType.ACCESS_FINE_LOCATION) ->
            JourneyState.Announcement.LOCATION_PERMISSIONS_NOT_GRANTED

        !applicationWrapper.isPermissionGranted(PermissionType.POST_NOTIFICATIONS) ->
            JourneyState.Announcement.NOTIFICATION_PERMISSIONS_NOT_GRANTED

        !applicationWrapper.isPermissionGranted(PermissionType.SCHEDULE_EXACT_ALARM) ->
            JourneyState.Announcement.EXACT_ALARM_PERMISSION_NOT_GRANTED

        else -> null
    }
}

/**
 * Returns null unless isAllLegsFinished holds. Otherwise the result is Start with no in-progress
 * flag when nothing is tracked, End when the tracked journey is this one, and Start for any other
 * tracked journey.
 */
internal fun Journey.resolveObviVioState(
    obviVio: Journey?,
    obviVioConfigurationToggle: ObviVioConfigurationToggle,
): JourneyState.Button? {
    if (!isAllLegsFinished(obviVioConfigurationToggle)) return null

    return when (obviVio) {
        null -> JourneyState.Button.Start(isAValidObviVioInProgress = false)
        else -> {
            if (id == obviVio.id) {
                JourneyState.Button.End
            } else {
                // A different journey is being tracked; the flag is true only when that journey's
                // status is VALID.
                JourneyState.Button.Start(isAValidObviVioInProgress = obviVio.obviVioStatus == ObviVioStatus.VALID)
            }
        }
    }
}

// A leg counts as finished 60 seconds after its arrival at its final stop.
private fun JourneyLeg.isLegFinished(currentTime: Instant) = currentTime.isAfter(arrivalTime.plusSeconds(60))

/**
 * Treats each pair of consecutive geometry points as a segment and returns true at the first
 * segment whose distance is within maxDistanceInMeters, inclusive. Geometry with fewer than two
 * points yields no segments, so the result is false.
 */
fun JourneyLeg.isNearLeg(
    coordinate: Coordinate,
    maxDistanceInMeters: Int,
    kLogger: KLogger?,
): Boolean {
    geometry.forEachIndexed { index, startCoordinate ->
        if (index < geometry.lastIndex) {
            val endCoordinate = geometry[index + 1]
            val distanceToSegment = distanceToSegment(coordinate, startCoordinate, endCoordinate, kLogger)
            if (distanceToSegment <= maxDistanceInMeters) {
                return true
            }
        }
    }
    return false
}

/**
 * Uses longitude and latitude as flat x and y only to find the closest point on the segment. The
 * returned distance is then measured in meters from the point to that closest point with
 * distanceMeters.
 */
private fun distanceToSegment(
    point: Coordinate,
    segmentStart: Coordinate,
    segmentEnd: Coordinate,
    kLogger: KLogger?,
): Double {
    val x = point.longitude
    val y = point.latitude
    val x1 = segmentStart.longitude
    val y1 = segmentStart.latitude
    val x2 = segmentEnd.longitude
    val y2 = segmentEnd.latitude
    val dx = x2 - x1
    val dy = y2 - y1
    // Projection of the point onto the segment line, clamped to the segment's end points below.
    val t = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy)
    // t is the fraction along the segment. With start (0,0), end (2,0) and point (1,1), t = 2/4 =
    // 0.5 and the closest point is (1,0). Point (3,1) gives t = 6/4 = 1.5, which is clamped to the
    // end.
    val closestPoint =
        when {
            t < 0.0 ->
                segmentStart.also {
                    kLogger?.debug { "#LJ The closest point to $point is the start of the segment $segmentStart" }
                }
            t > 1.0 ->
                segmentEnd.also {
                    kLogger?.debug { "#LJ The closest point to $point is the end of the segment $segmentEnd" }
                }
            else -> {
                val result = Coordinate(latitude = y1 + t * dy, longitude = x1 + t * dx)
                kLogger?.debug { "#LJ The closest point to $point is in the segment $result" }
                result
            }
        }
    return point.distanceMeters(closestPoint)
}

/**
 * Compares the nearest intermediate stop with the nearer end of the geometry. A missing result
 * becomes NoElementFoundResult, whose getDistance takes part in the comparison. On equal distances
 * the origin or destination wins because the comparison is strict. The default limit of
 * Integer.MAX_VALUE applies no distance filter.
 */
fun JourneyLeg.findClosestLegEndpoint(
    coordinate: Coordinate,
    maxDistanceInMeters: Int = Integer.MAX_VALUE,
    kLogger: KLogger? = null,
): DistanceResult {
    val closestStop = findClosestStop(coordinate, maxDistanceInMeters, kLogger) ?: NoElementFoundResult
    val closestOriginOrDestination = findClosestOriginOrDestination(coordinate, maxDistanceInMeters, kLogger) ?: NoElementFoundResult

    return if (closestStop.getDistance() < closestOriginOrDestination.getDistance()) {
        closestStop
    } else {
        closestOriginOrDestination
    }
}

/**
 * Expects non-empty geometry, since first() and last() throw on an empty list.
 */
fun JourneyLeg.findClosestOriginOrDestination(
    coordinate: Coordinate,
    maxDistanceInMeters: Int,
    kLogger: KLogger?,
): ClosestExtremeResult? {
    val distanceOrigin = geometry.first().distanceMeters(coordinate)
    val distanceDestination = geometry.last().distanceMeters(coordinate)
    // Null only when both ends lie beyond the limit. Otherwise the nearer end is taken, and it is
    // always within the limit. Equal distances pick the destination.
    return if (distanceOrigin > maxDistanceInMeters && distanceDestination > maxDistanceInMeters) {
        null
    } else if (distanceOrigin < distanceDestination) {
        ClosestExtremeResult(
            isOrigin = true,
            distanceInMeters = distanceOrigin
        ).also {
            kLogger?.debug { "#LJ Closest origin to $coordinate found with distance $distanceOrigin" }
        }
    } else {
        ClosestExtremeResult(
            isOrigin = false,
            distanceInMeters = distanceDestination
        ).also {
            kLogger?.debug { "#LJ Closest destination to $coordinate found with distance $distanceDestination" }
        }
    }
}

fun JourneyLeg.findClosestStop(
    coordinate: Coordinate,
    maxDistanceInMeters: Int,
    kLogger: KLogger?,
): ClosestStopResult? {
    // Starting at the limit means only stops within it are accepted. Because the test is <=, a
    // stop exactly at the limit counts, and a later stop at the same distance replaces an earlier
    // one.
    var shortestDistance: Double = maxDistanceInMeters.toDouble()
    var stopResult: IntermediateStop? = null
    // A null trip or null stop list leaves stopResult null, so the result is null.
    trip?.intermediateStops?.forEach { stop ->
        val distance = stop.location.distanceMeters(coordinate)
        if (distance <= shortestDistance) {
            shortestDistance = distance
            stopResult = stop
        }
    }
    return stopResult?.let { intermediateStop ->
        kLogger?.debug { "#LJ Closest stop to $coordinate found: $intermediateStop with distance $shortestDistance" }
        ClosestStopResult(
            stop = intermediateStop,
            distanceInMeters = shortestDistance
        )
    }
}

/**
 * Picks the first leg, in list order, that passes near the location. If the next leg is also near,
 * the earlier leg is kept until isLegFinished holds for it. Only that one following leg is
 * examined. Example: legs A and B are both near and A arrives at 10:00. At 10:01:00 A is returned,
 * since isAfter is strict; at 10:01:01 B is returned.
 */
@Suppress("ReturnCount")
fun List<JourneyLeg>.findLegForLocation(
    userLocation: Coordinate,
    maxDistanceInMeters: Int,
    currentTime: Instant,
    kLogger: KLogger?,
): JourneyLeg? {

    fun JourneyLeg.isCandidateForCurrentLeg(userLocation: Coordinate): Boolean =
        isNearLeg(userLocation, maxDistanceInMeters, kLogger)

    fun JourneyLeg.isCandidateForPreviousLeg(
        userLocation: Coordinate,
        currentTime: Instant,
        logger: KLogger?,
    ): Boolean {
        // An unfinished earlier leg takes priority over the overlapping next leg.
        if (!isLegFinished(currentTime)) {
            logger?.debug { "#LJ first leg candidate is not finished yet. Picking first leg" }
            return true
        }
        logger?.debug { "#LJ first leg candidate finished. Picking second leg" }
        return false
    }

    // Stops at the first near leg, so later legs that are also near are not scanned here.
    fun findCandidates(): Pair<Int, JourneyLeg>? {
        return this.withIndex().firstOrNull { indexedLeg ->
            indexedLeg.value.isCandidateForCurrentLeg(userLocation).also { isCandidate ->
                if (isCandidate) kLogger?.debug { "#LJ first leg candidate found in index ${indexedLeg.index}" }
            }
        }?.let { indexedLeg -> Pair(indexedLeg.index, indexedLeg.value) }
    }

    fun findBestCandidate(
        candidateLeg: JourneyLeg,
        candidateIndex: Int,
    ): JourneyLeg {
        // The last leg has no successor to compare against.
        if (candidateIndex == this.size - 1) {
            kLogger?.debug { "#LJ picking leg at index $candidateIndex" }
            return candidateLeg
        }

        val nextLeg = this[candidateIndex + 1]

        // The next leg is not near, so the earlier candidate wins whatever the time.
        return if (!nextLeg.isCandidateForCurrentLeg(userLocation)) {
            candidateLeg
        } else {
            kLogger?.debug { "#LJ second leg candidate found in index ${candidateIndex + 1}" }
            if (candidateLeg.isCandidateForPreviousLeg(
                    userLocation = userLocation,
                    currentTime = currentTime,
                    logger = kLogger
                )
            ) {
                candidateLeg
            } else {
                nextLeg
            }
        }
    }

    // These timestamps only feed the debug log of how long the search took.
    val timeStarted = Instant.now()
    kLogger?.debug { "#LJ Finding leg started at $timeStarted" }
    val candidates = findCandidates()
    val legFound = candidates?.let {
        findBestCandidate(
            candidateLeg = it.second,
            candidateIndex = it.first,
        )
    }

    if (legFound == null) {
        kLogger?.debug { "#LJ no leg found" }
    }
    val timeEnded = Instant.now()
    val duration = Duration.between(timeStarted, timeEnded).toMillis()
    kLogger?.debug { "#LJ Finding leg ended at $timeEnded with duration $duration ms leg: $legFound" }
    return legFound
}

/**
 * Scans geometry vertices only, not segments. Because the comparison is strict, the earliest of
 * equally near points wins. The whole geometry is returned along with the index so callers can
 * read the neighbours.
 */
fun JourneyLeg.findClosestLegPoint(
    coordinate: Coordinate,
    kLogger: KLogger? = null,
): ShortestDistanceResult {
    var currentResult = Double.MAX_VALUE
    // With empty geometry, distance stays Double.MAX_VALUE and index stays Integer.MAX_VALUE.
    var index = Integer.MAX_VALUE
    geometry.forEachIndexed { i, legPoint ->
        val remainderDistance = legPoint.distanceMeters(coordinate)
        if (remainderDistance < currentResult) {
            kLogger?.debug {
                "#LJ Replacing distance $currentResult with a better result $remainderDistance for leg: ${this.id}"
            }
            currentResult = remainderDistance
            index = i
        }
    }
    return ShortestDistanceResult(
        distance = currentResult,
        index = index,
        comparablePoints = geometry,
        leg = this
    )
}

/**
 * True only when the toggle is on and no leg is onDemand; no times are consulted.
 */
private fun Journey.isAllLegsFinished(obviVioConfigurationToggle: ObviVioConfigurationToggle) = when {
    !obviVioConfigurationToggle.isObviVioEnabled -> false
    else -> legs.all { !it.onDemand }
}

/**
 * Bearing follows the geometry's direction: from the previous point to the closest point, or from
 * the closest point to the next. At index 0 it uses points 0 to 1; at the last index it uses
 * last-1 to last. Expects at least two geometry points.
 */
@Suppress("ReturnCount")
fun JourneyLeg.calculateBearing(coordinate: Coordinate, kLogger: KLogger? = null): Double {
    val closestLegPoint: ShortestDistanceResult = findClosestLegPoint(coordinate = coordinate)
    val closestPoint = closestLegPoint.let { result -> result.comparablePoints[result.index] }
    val closestIndex = closestLegPoint.index
    kLogger?.debug { "#LJ bearing calculation: first coordinate $closestPoint from index: $closestIndex" }
    if (closestIndex == 0) {
        kLogger?.debug { "#LJ using second coordinate from index 1" }
        return closestPoint.bearingDegrees(
            coordinate2 = closestLegPoint.comparablePoints[1],
            kLogger = kLogger
        ).also { kLogger?.debug { "#LJ bearing calculated $it for coordinate" } }
    }

    if (closestIndex == closestLegPoint.comparablePoints.size - 1) {
        kLogger?.debug { "#LJ using second coordinate from index ${closestIndex - 1}" }
        return closestLegPoint.comparablePoints[closestIndex - 1].bearingDegrees(
            coordinate2 = closestPoint,
            kLogger = kLogger
        ).also { kLogger?.debug { "#LJ bearing calculated $it for coordinate" } }
    }

    val distanceToPreviousPoint = coordinate.distanceMeters(
        other = closestLegPoint.comparablePoints[closestIndex - 1]
    )
    val distanceToNextPoint = coordinate.distanceMeters(
        other = closestLegPoint.comparablePoints[closestIndex + 1]
    )

    // For an interior closest point, uses the segment on the side the location is nearer, with
    // ties going to the previous segment. Example: closest index 3, location 40 m from point 2 and
    // 25 m from point 4, gives the bearing from point 3 to point 4.
    val bearing = if (distanceToPreviousPoint <= distanceToNextPoint) {
        kLogger?.debug { "#LJ using second coordinate from index ${closestIndex - 1}" }
        closestLegPoint.comparablePoints[closestIndex - 1].bearingDegrees(
            coordinate2 = closestPoint,
            kLogger = kLogger
        )
    } else {
        kLogger?.debug { "#LJ using second coordinate from index ${closestIndex + 1}" }
        closestPoint.bearingDegrees(
            coordinate2 = closestLegPoint.comparablePoints[closestIndex + 1],
            kLogger = kLogger
        )
    }
    kLogger?.debug { "#LJ bearing calculated $bearing for coordinate" }
    return bearing
}
