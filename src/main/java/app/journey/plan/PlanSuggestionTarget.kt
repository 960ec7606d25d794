/*
 * Navigation graph provider type for plan suggestions, adding no members.
 */
package app.journey.plan

import app.conductor.nav.NavGraphProvider

interface PlanSuggestionTarget : NavGraphProvider
