// Renamed package `relay` of RxRelay 2 (com.jakewharton.rxrelay2), see NAMES.md: Relay, BaseRelay and Relay2 are
// Relay; PublishRelay, EventRelay, PublishEventRelay, ActionRelay, PublishActionRelay, SimpleRelay are PublishRelay (`.create()`);
// Relay2Subject is BehaviorRelay (checkout.CheckoutController: a child screen's result arrives before its view is bound again).
package relay

typealias Relay<T> = com.jakewharton.rxrelay2.Relay<T>
typealias BaseRelay<T> = com.jakewharton.rxrelay2.Relay<T>
typealias Relay2<T> = com.jakewharton.rxrelay2.Relay<T>
typealias PublishRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias EventRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias PublishEventRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias ActionRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias PublishActionRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias SimpleRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias Relay2Subject<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
