/*
 * Carries the ETA text and whether its label is shown, printed in a compact ETA(...) form.
 */
package app.booking

data class EtaState(val etaTimeText: String, val shouldShowEtaLabel: Boolean) {

    override fun toString(): String = "ETA(etaTimeText=$etaTimeText, shouldShowEtaLabel=$shouldShowEtaLabel)"
}
