/*
 * Maps a JourneyFilter to its id, which serves as its title string.
 */
package app.journey.plan2

import app.journey.filter.JourneyFilter

internal object TitleSelector : (JourneyFilter) -> String {
    override fun invoke(filter: JourneyFilter): String = filter.id
}
