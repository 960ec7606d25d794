package app.core

import android.net.Uri

/** Parses link strings into Uris (PlayServicesResolver's `uri`, which opens the store page). */
open class Clock2 {
    open fun parse(uriString: String): Uri = Uri.parse(uriString)

    /** LocationAccessManager: the app's own settings page ("package:<name>"). */
    open fun fromParts(scheme: String, ssp: String, fragment: String?): Uri = Uri.fromParts(scheme, ssp, fragment)
}
