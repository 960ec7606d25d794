/*
 * Declares the view session that hosts BookingMapPresenter, and the attacher whose subclasses
 * create it for a view.
 */
package app.ondemand.confirmed

import ui.view.ViewSession

abstract class BookingMapComponent : ViewSession<BookingMapPresenter>() {
    abstract class Factory : ViewSession.ViewAttacher<BookingMapPresenter>()
}
