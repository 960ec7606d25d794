// Renamed package `mvi` = the app's own MVI kit app.mvi (left-out callers: jalbenix/JalbeNix*.2.kt, OnDemandHistoryDetailViewImpl.kt):
// MviView<Event, ViewState, Effect> and TopUpView<State, Event, Action> = Screen<State, Action, Effect>, Binder = UiBinder
// (`bind {}` = uiReaction), StateMachineChild = ChildBinding. `mvi.child(..)` is a function: = ChildBinding(..).
package mvi

typealias MviView<Event, ViewState, Effect> = app.mvi.Screen<ViewState, Event, Effect>
typealias TopUpView<State, Event, Action> = app.mvi.Screen<State, Event, Action>
typealias Binder = app.mvi.UiBinder
typealias StateMachineChild<PA, PE, CS, CA, CE> = app.mvi.ChildBinding<PA, PE, CS, CA, CE>
