package app.rentera

import ui.view.ViewSession

/**
 * Ties the view session to RenteRaPresenter; Attacher subclasses supply the attachment.
 */
abstract class RenteRaBase : ViewSession<RenteRaPresenter>() {
    abstract class Attacher : ViewSession.ViewAttacher<RenteRaPresenter>()
}
