package app.evmetra

import dk.velrilia.projects.dart.R

/** The rider alerts list's row layouts (each item's getLayout, also its view type). */
object AlertItemType {
    val ALERT = R.layout.evmetra_alert_item
    val SECTION_HEADER = R.layout.evmetra_section_header_item
    val NO_ALERTS = R.layout.evmetra_no_alerts_item
    val PROVIDER = R.layout.evmetra_provider_item
}
