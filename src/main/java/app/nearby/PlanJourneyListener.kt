/*
 * Callback to select a place journey, or open an app URI with a fallback URI.
 */
package app.nearby

import android.net.Uri
import com.velrilia.mobility.app.norretor.PlanJourneySelection

interface PlanJourneyListener {
    fun onJourneySelected(journeySelection: PlanJourneySelection.Place)
    fun openAppOrFallback(appUri: Uri?, fallbackUri: Uri?, id: String, name: String)
}
