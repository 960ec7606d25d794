/*
 * Stores a version tour range as two long version codes in SharedPreferences, with -1 marking an
 * absent value. saveVersionTour only widens the range, getStoredVersions returns it only when both
 * ends exist, and purge clears both keys in one edit.
 */
package app.tour3

import android.content.SharedPreferences
import androidx.core.content.edit
import app.loader.Loader
import app.ui6.MobilityAppVersion

internal class LegacyTourVersionStore(private val sharedPreferences: SharedPreferences) :
    VersionTourRepository, Loader {

    companion object {

        private const val tourFromVersionKey = "version_tour_from_version"
        private const val tourToVersionKey = "version_tour_to_version"
    }

    override suspend fun purge() {
        sharedPreferences.edit {
            remove(tourFromVersionKey)
            remove(tourToVersionKey)
        }
    }

    override fun getStoredVersions(): Pair<MobilityAppVersion, MobilityAppVersion>? {
        val storedFromVersion = readVersion(tourFromVersionKey)
        val storedToVersion = readVersion(tourToVersionKey)

        return if (storedFromVersion != null && storedToVersion != null) {
            storedFromVersion to storedToVersion
        } else {
            null
        }
    }

    override fun saveVersionTour(versionTour: VersionTour) {
        // Widens the stored range: keeps the lowest from-version and the highest to-version
        val canReplaceOldFromVersion =
            readVersion(tourFromVersionKey)?.versionCode?.takeIf { it <= versionTour.fromVersion.versionCode } == null
        // The mirror rule applies here: a stored 200 is replaced by a new 250 but kept against a
        // new 180.
        val canReplaceOldToVersion =
            readVersion(tourToVersionKey)?.versionCode?.takeIf { it >= versionTour.toVersion.versionCode } == null

        sharedPreferences.edit {
            if (canReplaceOldFromVersion) {
                putLong(tourFromVersionKey, versionTour.fromVersion.versionCode)
            }
            if (canReplaceOldToVersion) {
                putLong(tourToVersionKey, versionTour.toVersion.versionCode)
            }
        }
    }

    private fun readVersion(tourVersionKey: String): MobilityAppVersion? {
        val storedVersionCode = sharedPreferences.getLong(tourVersionKey, -1L)
        // A saved code of -1 reads back as absent.
        return storedVersionCode.takeIf { it != -1L }?.let { MobilityAppVersion(it) }
    }
}
