package trip

import ui.view.ViewSession

/**
 * Base class that all [ViewSession] types for the trip feature should extend
 */
internal abstract class TripViewModelBase :
    ViewSession<TripDetailViewImpl>() {

    /**
     * Base class that all [ViewSession.ViewAttacher] types for the trip feature should extend
     */
    abstract class Factory : ViewSession.ViewAttacher<TripDetailViewImpl>()
}
