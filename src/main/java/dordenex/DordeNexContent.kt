/*
 * Shows a list of alerts as a scrolling Compose column that fills the width, with the standard
 * content padding. Each row shows a severity icon and uses the effect label as its title. Below
 * that comes a text of three lines: the severity label, the effect label and the effective date.
 * The date appears again as the subtitle, and the alert header is the description. A spacer, a
 * divider and a second spacer follow every row.
 */
package dordenex

import app.carousel.effectLabelRes
import app.carousel.effectSeverityIcon
import app.journey.display.AlertItem
import app.resources.ResourceIds
import app.norretor.model.Alert
import app.ui.components.AppDivider
import app.ui.components.AppSpacerStandard
import app.ui.theme.DimenRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun DordeNexContent(alerts: List<Alert>) {
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .padding(dimensionResource(DimenRes.contentPadding)),
        content = {
            items(alerts.size) { index ->
                val entry = alerts[index]
                // The effect label is resolved once and used both as the title and as the middle
                // line of the joined text.
                val effectName = stringResource(id = entry.effect.effectLabelRes())
                val effectiveDate = entry.effectiveDateDisplayText
                // The three parts are joined with newlines, so the text reads as severity label,
                // then effect label, then date, each on its own line.
                val severityDisplayText = buildList {
                    add(
                        stringResource(
                            id = when (entry.severity) {
                                Alert.AlertSeverity.HIGH -> ResourceIds.alert_high
                                Alert.AlertSeverity.MEDIUM -> ResourceIds.alert_medium
                                Alert.AlertSeverity.LOW -> ResourceIds.alert_low
                            }
                        )
                    )
                    add(effectName)
                    add(effectiveDate)
                }.joinToString("\n")
                // The effective date is passed twice, once inside the joined text and once as the
                // subtitle.
                AlertItem(
                    painterResource(entry.effectSeverityIcon()),
                    effectName,
                    severityDisplayText,
                    subtitle = effectiveDate,
                    description = entry.header
                )
                // The separator is drawn after every row, including the last one.
                AppSpacerStandard()
                AppDivider()
                AppSpacerStandard()
            }
        }
    )
}
