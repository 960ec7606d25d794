package app.ui

/**
 * What a bottom sheet's handle bar says in each sheet state (BottomSheetA11ySpecs' entries, read by
 * createBottomSheetBehavior). Written from its callers.
 */
object BottomSheetCallbackFactory {
    class ExpandedA11yState(val handleBarAccessibilityContent: HandleBarAccessibilityContent)

    class CollapsedA11yState(val handleBarAccessibilityContent: HandleBarAccessibilityContent)

    class HiddenA11yState(val announcement: String)
}
