// Renamed `rx.RxUi` = app.mvi.UiBinder (`ui {}` = uiReaction, as joined for the P4.12 app-bar plugins);
// OnDemandHistoryDetailViewImpl.kt (left out).
package rx

typealias RxUi = app.mvi.UiBinder
