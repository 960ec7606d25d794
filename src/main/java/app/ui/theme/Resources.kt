package app.ui.theme

import dk.velrilia.projects.dart.R

/** The design system's dimension ids read by compose screens. */
object DimenRes {
    @JvmField val contentPadding = R.dimen.edge_padding
}

/** The design system's drawable ids read by compose screens (announcement priority icons). */
object Drawables {
    @JvmField val priorityMedium = R.drawable.alert_severity_default
    @JvmField val priorityHigh = R.drawable.alert_severity_high
}
