package jalbenix

import ui.view.ViewSession

internal abstract class DetailBase : ViewSession<JalbeNixViewImpl>() {

    /**
     * Factory is typed to JalbeNixViewImpl, matching the session it attaches.
     */
    abstract class Factory : ViewSession.ViewAttacher<JalbeNixViewImpl>()
}
