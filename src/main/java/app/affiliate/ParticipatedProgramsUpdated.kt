/*
 * Action carrying a new loading flag and program list for the reducer.
 */
package app.affiliate

import affiliate.AffiliateProgramParticipation

data class ParticipatedProgramsUpdated(
        val isLoading: Boolean,
        val programs: List<AffiliateProgramParticipation>?
) : AffiliateProgramsAction
