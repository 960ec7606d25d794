/*
 * Merges the tours from a fixed list that match a requested version range into one tour, unless
 * the request falls within the range already held in storage. Saving goes straight to that
 * storage.
 */
package app.tour3

import app.ui6.MobilityAppVersion

class TourRepository(
        private val storage: VersionTourRepository,
        private val tours: List<VersionTour>): TourProvider
{
    override fun findTour(fromVersion: MobilityAppVersion, toVersion: MobilityAppVersion): VersionTour?
    {
        // A request inside the stored range yields no tour.
        if (this.overlapsStored(fromVersion, toVersion)) return null

        val matched = tours.filter { this.matches(it, fromVersion, toVersion) }
        if (matched.isEmpty()) return null

        // The merged tour spans from the earliest start to the latest end, and the non-null
        // assertions hold because matched is not empty.
        val lowest = matched.map { it.fromVersion }.minBy { it.versionCode }!!
        val highest = matched.map { it.toVersion }.maxBy { it.versionCode }!!
        // Pages are concatenated in the list's order.
        val pages = matched.flatMap { it.pages }

        return VersionTour(lowest, highest, pages)
    }

    override fun saveTour(tour: VersionTour)
    {
        storage.saveVersionTour(tour)
    }

    fun overlapsStored(fromVersion: MobilityAppVersion, toVersion: MobilityAppVersion): Boolean
    {
        // With no stored range, nothing overlaps.
        val currentRange = storage.getStoredVersions() ?: return false
        val tour = VersionTour(fromVersion, toVersion, listOf())

        return this.matches(tour, currentRange.first, currentRange.second)
    }
    
    // True when the tour starts at or after from, and to is newer than the tour's end as
    // isNewerThan decides with its flag set to true.
    fun matches(tour: VersionTour, from: MobilityAppVersion, to: MobilityAppVersion): Boolean
    {
        if (!tour.fromVersion.isSameOrNewerThan(from)) return false
        if (!to.isNewerThan(tour.toVersion, true)) return false

        return true
    }
}
