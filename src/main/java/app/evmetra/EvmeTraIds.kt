package app.evmetra

import dk.velrilia.projects.dart.R

/** Ids of the rider-alerts bell menu item and its action view (read by EvmeTraBellMenu). */
object EvmeTraIds {
    val bellItem = R.id.evmetra_bell_item
    val bellIcon = R.id.evmetra_bell_icon
    val badgeText = R.id.evmetra_badge_text
}

/** The toolbar menu holding the rider-alerts bell (inflated by EvmeTraBellMenu). */
object EvmeTraMenu {
    val toolbarMenu = R.menu.evmetra_toolbar
}
