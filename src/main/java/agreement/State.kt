/*
 * Pager screen state: a loading flag plus the loaded agreements, printed as State.
 */
package agreement

import app.ondemand4.OnDemandAgreement

data class AgreementsState(val loading: Boolean, val agreements: List<OnDemandAgreement>) {

	override fun toString(): String {
		return "State(loading=$loading, agreements=$agreements)"
	}
}
