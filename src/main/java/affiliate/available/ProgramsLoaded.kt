/*
 * Carries fetched programs into state; null when the fetch failed.
 */
package affiliate.available

import affiliate.AffiliateProgram

internal data class ProgramsLoaded(val programs: List<AffiliateProgram>?) : ProgramEnrollmentAction
