/*
 * Reads this app's version code and name from PackageManager, falling back to sentinel values when
 * the package lookup fails.
 */
package app.ui6

import android.app.Application
import android.content.pm.PackageManager
import timber.log.Timber

fun Application.version(): MobilityAppVersion {
    return MobilityAppVersion(
        versionCode(), versionName()
    )
}

/**
 * Returns -1 when the package is not found.
 */
fun Application.versionCode(): Long = try {
    packageManager.getPackageInfo(packageName, 0).longVersionCode
} catch (e: PackageManager.NameNotFoundException) {
    Timber.i(e, "Utils exception finding versionCode.")
    -1L
}

/**
 * A null versionName also yields "INVALID", the same value as a failed lookup.
 */
fun Application.versionName(): String= try {
    packageManager.getPackageInfo(packageName, 0).versionName ?: "INVALID"
} catch (e: PackageManager.NameNotFoundException) {
    Timber.i(e, "Extension exception finding versionName.")
    "INVALID"
}
