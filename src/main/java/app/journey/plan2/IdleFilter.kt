/*
 * Predicate that returns true for a JourneyFilter exactly when it is not enabled.
 */
package app.journey.plan2

import app.journey.filter.JourneyFilter

internal object IdleFilter : (JourneyFilter) -> Boolean {
    override fun invoke(filter: JourneyFilter): Boolean = !filter.enabled
}
