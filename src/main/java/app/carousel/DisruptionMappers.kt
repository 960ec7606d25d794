/*
 * Maps service alerts to resource IDs. For a list, the label or colour is HIGH when any alert is
 * HIGH, the default otherwise, and null when the list is empty. A single alert or effect maps
 * directly.
 */
package app.carousel

import app.resources.ResourceIds
import app.norretor.model.Alert
import design.AppColors

fun List<Alert>.disruptionSeverityLabel(): Int? {
    if (isEmpty()) return null
    // For example, [LOW, HIGH] gives alertSeverityHigh, and [MEDIUM, LOW] gives
    // alertSeverityDefault.
    return if (any { it.severity == Alert.AlertSeverity.HIGH }) {
        ResourceIds.alertSeverityHigh
    } else {
        ResourceIds.alertSeverityDefault
    }
}

/**
 * Returns a colour from AppColors; MEDIUM and LOW share the default.
 */
fun Alert.effectSeverityIcon(): Int = when (severity) {
    Alert.AlertSeverity.HIGH -> AppColors.alertSeverityHigh
    Alert.AlertSeverity.MEDIUM, Alert.AlertSeverity.LOW -> AppColors.alertSeverityDefault
}

fun List<Alert>.disruptionSeverityIcon(): Int? {
    if (isEmpty()) return null
    return if (any { it.severity == Alert.AlertSeverity.HIGH }) {
        AppColors.alertSeverityHigh
    } else {
        AppColors.alertSeverityDefault
    }
}

/**
 * The when has no else branch, so adding an AlertEffect constant fails to compile until it gets a
 * mapping here.
 */
fun Alert.AlertEffect.effectLabelRes(): Int = when (this) {
    Alert.AlertEffect.NO_SERVICE -> ResourceIds.alertEffectNoService
    Alert.AlertEffect.REDUCED_SERVICE -> ResourceIds.alertEffectReducedService
    Alert.AlertEffect.SIGNIFICANT_DELAYS -> ResourceIds.alertEffectSignificantDelays
    Alert.AlertEffect.DETOUR -> ResourceIds.alertEffectDetour
    Alert.AlertEffect.ADDITIONAL_SERVICE -> ResourceIds.alertEffectAdditionalService
    Alert.AlertEffect.MODIFIED_SERVICE -> ResourceIds.alertEffectModifiedService
    Alert.AlertEffect.OTHER_EFFECT -> ResourceIds.alertEffectOther
    Alert.AlertEffect.UNKNOWN_EFFECT -> ResourceIds.alertEffectUnknown
    Alert.AlertEffect.STOP_MOVED -> ResourceIds.alertEffectStopMoved
}
