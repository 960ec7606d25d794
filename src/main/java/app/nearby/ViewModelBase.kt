package app.nearby

import ui.view.ViewSession

/**
 * Subclasses and their factories share ActivityComponent as the session's component type.
 */
internal abstract class ViewModelBase : ViewSession<ActivityComponent>() {
    abstract class Factory : ViewSession.ViewAttacher<ActivityComponent>()
}
