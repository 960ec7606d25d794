// Renamed names under app.rx: ObservableBinder = app.mvi.UiBinder (`bind {}` = uiReaction; app/search/BaseSearchFragment.kt),
// Relay = RxRelay's PublishRelay (`Relay.create()`; app/catalog/screen/CatalogScreen.kt). Both callers are left out.
package app.rx

typealias ObservableBinder = app.mvi.UiBinder
typealias Relay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
