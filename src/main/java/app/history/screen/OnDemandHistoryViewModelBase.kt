/*
 * Declares the view-session base for the history screen and its attacher factory type.
 */
package app.history.screen

import ui.view.ViewSession

internal abstract class OnDemandHistoryViewModelBase :
    ViewSession<HistoricalBookingsScreen>() {
    abstract class Factory : ViewSession.ViewAttacher<HistoricalBookingsScreen>()
}
