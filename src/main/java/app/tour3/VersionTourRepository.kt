/*
 * Contract for saving a version tour and reading back the stored version pair.
 */
package app.tour3

import app.ui6.MobilityAppVersion

interface VersionTourRepository {

    fun saveVersionTour(versionTour: VersionTour)
    fun getStoredVersions(): Pair<MobilityAppVersion, MobilityAppVersion>?
}
