/*
 * Supplies one lazily built MapControlPanelFragment as peek content. It always reports the
 * EXPANDED state and the fixed title tag. When a state change reaches GONE, it calls the optional
 * dismiss callback.
 */
package mapcontrol

import ui.peek.PeekContent
import ui.peek.PeekState

/**
 * Peek content for the map control panel.
 */
class ControlPanelController(
    private val onDismiss: (() -> Unit)? = null
) : PeekContent<MapControlPanelFragment>() {
    private val panelTag = "CONTROL_PANEL"

    /**
     * In publication mode, racing first calls may each build a fragment, but every caller gets the
     * first stored one.
     */
    private val controllerLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { createController() }
    /**
     * Must stay below controllerLazy, because property initializers run in declaration order and
     * this one already calls createContent().
     */
    private val instanceId = createContent().instanceId


    override fun createContent(): MapControlPanelFragment {
        return controllerLazy.value
    }

    private fun createController(): MapControlPanelFragment {
        return MapControlPanelFragment()
    }

    override val viewTag: String = instanceId
    override var isExpandable = false

    val visualState = PeekState.EXPANDED

    override val state: PeekState get() {
        return visualState
    }

    override val peekTitle: String get() {
        return panelTag
    }

    override fun onStateChanged(from: PeekState, to: PeekState) {
        logger.debug { "onVisualStateChange: $from -> $to" }

        if (to == PeekState.GONE) {
            onDismiss?.invoke()
        }
    }
}
