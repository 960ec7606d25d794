package app.nearby

import ui.view.ViewSession

/**
 * Subclasses and their factories share PoiBottomSheetView as the session's component type.
 */
abstract class ViewModelBase : ViewSession<PoiBottomSheetView>() {
    abstract class Factory : ViewSession.ViewAttacher<PoiBottomSheetView>()
}
