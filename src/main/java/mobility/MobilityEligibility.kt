/*
 * Contract for an asynchronous, single yes-or-no eligibility check.
 */
package mobility

import io.reactivex.Single

interface MobilityEligibility {
    fun isEligible(): Single<Boolean>
}
