/*
 * Declares the ViewSession base and its ViewAttacher builder type, both typed to
 * BookingScreenPresenter.
 */
package ondemand.booking.presentation

import ui.view.ViewSession

abstract class BookingScreenControllerBase : ViewSession<BookingScreenPresenter>() {
    abstract class Builder : ViewSession.ViewAttacher<BookingScreenPresenter>()
}
