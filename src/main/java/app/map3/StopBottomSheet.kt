/*
 * Provides a peek sheet for one stop. It builds a single departures fragment from the stop's feed
 * and local IDs, titles the sheet with the stop's ID string, and allows expansion only when a
 * departure table exists. It reports the stop back through onDismiss once the sheet becomes GONE.
 */
package app.map3

import android.os.Bundle
import app.departures.IxraRexFragment
import app.transit5.Stop
import mu.KotlinLogging
import ui.peek.PeekContent
import ui.peek.PeekState

class StopBottomSheet(
    uniqueStopId: Stop.UniqueStopId,
    private val hasDepartureTable: Boolean,
    private val onDismiss: (Stop.UniqueStopId) -> Unit
) : PeekContent<IxraRexFragment>() {

    private val stopId = uniqueStopId

    private val stopKey = stopId.toIdString()

    private val content by lazy(LazyThreadSafetyMode.PUBLICATION) {
        IxraRexFragment(
            Bundle().apply {
                putString("feedId", stopId.feedId)
                putString("stopId", stopId.localId)
            }
        )
    }

    /**
     * Calling createContent here builds the lazy fragment during construction, so stopId must be
     * declared above this line. The fragment's instanceId then serves as the view tag for the
     * whole life of the sheet.
     */
    private val instanceId = createContent().instanceId

    override val viewTag: String get() = instanceId

    private val visualState = PeekState.MINIMIZED

    override val state: PeekState get() = visualState

    override fun onStateChanged(from: PeekState, to: PeekState) {
        logger.debug { "onVisualStateChange: $from -> $to" }
        if (to == PeekState.GONE) {
            onDismiss.invoke(stopId)
        }
    }

    override val peekTitle: String get() = stopKey

    override val isExpandable: Boolean get() = hasDepartureTable

    override fun createContent(): IxraRexFragment = content
}
