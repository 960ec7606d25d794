/*
 * Builds the navigation route to the plan-suggestion screen and reads its arguments back on the
 * receiving side. The constructor fills the pattern's path with the input type and the encoded
 * return route, then adds the recent-only flag as a query parameter. The companion getters read
 * the same keys from the destination's bundle.
 */
package app.journey.plan

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import kotlinx.parcelize.Parcelize
import navigation2.NavDirections
import navigation2.normalizeRoute

class PlanSuggestionRoute(returnResultToRoute: String, source: JourneyInputType, recentOnly: Boolean) : NavDirections {

    private val route: String
    private var bundle: Bundle? = null

    init {
        val builder = Uri.Builder().path(ROUTE_PATTERN.normalizeRoute())
        builder.appendPath(source.toString())
        // The route is encoded so it stays a single path segment; getReturnResultToRoute decodes
        // it.
        builder.appendPath(Uri.encode(returnResultToRoute))
        builder.appendQueryParameter(ARG_RECENT_ONLY, recentOnly.toString())
        this.route = builder.build().toString()
    }

    override val destination: String get() = route

    override val arguments: Bundle? get() = bundle

    /**
     * Result passed back to the return route, carrying the selection and the input it answers.
     */
    @Parcelize
    data class PlanSuggestionResult(val planJourneySelection: PlanJourneySelection, val source: JourneyInputType) : Parcelable

    companion object {
        private const val ARG_ROUTE_START = "returnResultToRoute"
        private const val ARG_INPUT_TYPE = "key.inputType"
        private const val ARG_RECENT_ONLY = "key.defaultRecentOnly"
        private const val ROUTE_PATTERN = "journey/plan/suggestion/{$ARG_INPUT_TYPE}/{$ARG_ROUTE_START}?$ARG_RECENT_ONLY={$ARG_RECENT_ONLY}"


        fun getRoutePattern() = ROUTE_PATTERN

        fun isRecentOnly(bundle: Bundle) = bundle.getBoolean(ARG_RECENT_ONLY)

        /**
         * Throws if the key is missing, or if the name matches no JourneyInputType constant.
         */
        fun getInputType(bundle: Bundle): JourneyInputType = JourneyInputType.valueOf(requireNotNull(bundle.getString(ARG_INPUT_TYPE)))

        fun getReturnResultToRoute(bundle: Bundle) = Uri.decode(bundle.getString(ARG_ROUTE_START))
    }
}
