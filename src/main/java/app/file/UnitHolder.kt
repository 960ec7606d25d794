package app.file

import nu.c_2

/**
 * Shared logger for the download progress lines in this package.
 */
internal object UnitHolder {
    val unitLogger = c_2.a { }
}
