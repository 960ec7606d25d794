/*
 * Saves one PlanJourneyDetails value and reads it back later through get.
 */
package app.journey.plan2

import com.velrilia.mobility.app.norretor.PlanJourneyDetails

interface PlanJourneyDetailsStore {
    fun savePlanDetails(planJourneyDetails: PlanJourneyDetails)
    fun get(): PlanJourneyDetails
}
