/*
 * Screen state: whether loading runs and which agreements to show.
 */
package cyterix

import app.ondemand4.OnDemandAgreement

data class State(
    val isLoading: Boolean,
    val agreements: List<OnDemandAgreement>
)
