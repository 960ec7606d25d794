package ui.colors

import dk.velrilia.projects.dart.R

/** Colour ids of the live-journey notifications (journey2/ObviVioNotifierImpl). */
object ColorIds {
    val accent = R.color.accent
}
