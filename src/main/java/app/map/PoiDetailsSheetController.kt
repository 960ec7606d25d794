/*
 * Adapts a POI bottom-sheet controller into peek content. create builds that controller from the
 * POI with fixed string arguments. The peek uses the POI id as its title and reports a minimized
 * state, and a move to GONE calls onDismiss.
 */
package app.map

import app.mapmodels.Poi
import app.nearby.PoiBottomSheetController
import ui.peek.PeekContent
import ui.peek.PeekState

/**
 * Peek content showing the details of a selected [Poi]; onDismiss is called once the sheet is gone.
 */
internal class PoiDetailsSheetController private constructor(
    poiBottomSheetController: PoiBottomSheetController,
    selectedPOI: Poi,
    private val onDismiss: () -> Unit
) : PeekContent<PoiBottomSheetController>() {

    companion object {
        /**
         * This is the only way to build one, since the constructor is private.
         */
        fun create(selectedPOI: Poi, onDismiss: () -> Unit): PoiDetailsSheetController {
            val controller = PoiBottomSheetController(
                "nav_poi_bottom_sheet_details",
                "POIDeepLink",
                "poiProviderId",
                "poiProviderName",
                selectedPOI
            )
            return PoiDetailsSheetController(controller, selectedPOI, onDismiss)
        }
    }

    private var visible = false
    private val poiId: String = selectedPOI.id
    private val args: PoiBottomSheetController = poiBottomSheetController
    /**
     * createContent returns args, so args must be initialized above this line or the instance id
     * would be read from null.
     */
    private val instanceId: String = createContent().instanceId
    /**
     * state always reports this start value, because onStateChanged only logs and never updates
     * it.
     */
    private val startState: PeekState = PeekState.MINIMIZED

    override val viewTag: String get() = instanceId
    override val state: PeekState get() = startState
    override val peekTitle: String get() = poiId
    override val isExpandable: Boolean get() = visible

    override fun createContent(): PoiBottomSheetController = args

    override fun onStateChanged(from: PeekState, to: PeekState) {
        val logger = MapLogHolder.logger
        logger.debug { "onVisualStateChange: $from -> $to" }

        if (to === PeekState.GONE) {
            onDismiss()
        }
    }
}
