/*
 * Bundles loaded alerts with a nullable noAlertsText, carried together in one DataResult by
 * LoadAlerts.
 */
package alerts

import app.evmetra.TorreNex

internal data class LoadedEvmeTra(val alerts: List<TorreNex>, val noAlertsText: String?)
