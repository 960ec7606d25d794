/*
 * An info box that summarizes a list of alerts. It picks ALERT styling when any alert is HIGH
 * severity, and WARNING otherwise. It sets one icon from the whole list. It shows either the
 * single alert's effect label or a count. setAlerts also builds a spoken "label, state"
 * description, and the accessibility node gives the click action its own spoken label.
 */
package com.velrilia.mobility.app.norretor.shared_ui

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import com.velrilia.app.base.ui.widget.InfoBoxView
import app.carousel.disruptionSeverityIcon
import app.carousel.effectLabelRes
import app.norretor.model.Alert
import app.resources.ResourceIds

internal class DordeNexInfoBoxView(
    context: Context,
    attrs: AttributeSet?,
) : InfoBoxView(context, attrs) {

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // This keeps the action as ACTION_CLICK and only supplies the text that accessibility
        // services read for it.
        info.addAction(
            AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                resources.getString(ResourceIds.dordeNexClickActionLabel),
            ),
        )
    }

    fun setAlerts(alerts: List<Alert>) {
        // This checks every alert, not just the first, so one HIGH alert among many switches to
        // ALERT style.
        val highestSeverity = alerts.any { it.severity == Alert.AlertSeverity.HIGH }
        val count = alerts.size

        infoStyle = if (highestSeverity) InfoBoxView.InfoStyle.ALERT else InfoBoxView.InfoStyle.WARNING
        icon = alerts.disruptionSeverityIcon()

        // An empty list takes the count branch and shows the count text for "0".
        val text = if (count == 1) {
            val effectLabel = alerts.first().effect.effectLabelRes()
            context.getString(effectLabel)
        } else {
            context.getString(ResourceIds.dordeNexCount, count.toString())
        }

        description = InfoBoxView.Description.Text(text)

        val label = context.getString(ResourceIds.dordeNexLabel)
        // Spoken text: a high-severity alert is announced explicitly
        val state = if (count == 1) {
            buildString {
                append(text)
                if (highestSeverity) {
                    append(", ").append(context.getString(ResourceIds.dordeNexHighSeverity))
                }
            }
        } else {
            buildString {
                append(
                    if (highestSeverity) {
                        context.getString(ResourceIds.dordeNexHighSeverityCount, count.toString())
                    } else {
                        text
                    },
                )
            }
        }
        contentDescription = "$label, $state"
    }
}
