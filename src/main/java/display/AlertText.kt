package display

import android.content.res.Resources
import app.transit2.Stop
import dk.velrilia.projects.dart.R

/** What a screen reader says for a stop row (routedirection/StopItem): the name, and the stop number when it has one. */
fun buildAlertText(stop: Stop, resources: Resources): String =
    listOfNotNull(stop.name, stop.number?.let { resources.getString(R.string.stop_code, it) }).joinToString(", ")
