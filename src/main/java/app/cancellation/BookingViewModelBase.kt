/*
 * Fixes ViewSession and its ViewAttacher to CancelPresenter as abstract bases for subclasses.
 */
package app.cancellation

import ui.view.ViewSession

abstract class BookingViewModelBase : ViewSession<CancelPresenter>() {
    abstract class Builder : ViewSession.ViewAttacher<CancelPresenter>()
}
