/*
 * Builds a stop's alert text from an optional transit mode label followed by the stop's name and
 * number, both formatted through string resources.
 */
package app.journey.display

import android.content.res.Resources
import app.resources.ResourceIds
import app.transit2.Stop

fun Stop.buildAlertText(resources: Resources): String {
    val modeLabelId = transitModes.getLabelResForModes()
    val modeLabel = modeLabelId?.let(resources::getString)?.let {
        resources.getString(ResourceIds.stop_alert_mode_label, it)
    }.orEmpty()
    return "$modeLabel ${resources.getString(ResourceIds.stop_alert_name_number, name, number)}"
}
