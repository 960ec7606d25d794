// Renamed `rx.RxUi` = app.mvi.UiBinder (`ui {}` = uiReaction, as joined for the app-bar plugins);
// OnDemandHistoryDetailViewImpl.kt (left out).
package rx

typealias RxUi = app.mvi.UiBinder
