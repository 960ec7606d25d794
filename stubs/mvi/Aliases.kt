// Renamed package `mvi` = the app's own MVI kit app.mvi (left-out caller: jalbenix/JalbeNixViewImpl.2.kt):
// MviView<Event, ViewState, Effect> = Screen<ViewState, Event, Effect> (its first two type arguments swapped).
// `mvi.child(..)` is a function: = ChildBinding(..).
package mvi

typealias MviView<Event, ViewState, Effect> = app.mvi.Screen<ViewState, Event, Effect>
