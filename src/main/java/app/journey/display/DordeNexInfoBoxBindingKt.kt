/*
 * Shows the info box when the alert list is non-empty, setting its alerts and a click handler that
 * receives that same list. Otherwise the box is hidden.
 */
package app.journey.display

import android.view.View
import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView
import app.norretor.model.Alert

internal fun DordeNexInfoBoxView.bindDordeNex(
    alerts: List<Alert>?,
    onDordeNexInfoBoxClick: (List<Alert>) -> Unit,
) {
    if (!alerts.isNullOrEmpty()) {
        setAlerts(alerts)
        setOnClickListener { onDordeNexInfoBoxClick(alerts) }
        visibility = View.VISIBLE
    } else {
        // Null and an empty list are treated alike. GONE also frees the box's layout space.
        visibility = View.GONE
    }
}
