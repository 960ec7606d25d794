/*
 * Contract for finding a tour between two app versions and saving one.
 */
package app.tour3

import app.ui6.MobilityAppVersion

interface TourProvider
{
    fun findTour(fromVersion: MobilityAppVersion, toVersion: MobilityAppVersion): VersionTour?
    fun saveTour(tour: VersionTour)
}
