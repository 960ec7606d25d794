/*
 * Wraps a child state machine into a ChildBinding. When actionDispatcher returns null for a parent
 * action, the child never receives that action.
 */
package app.mvi

fun <ParentAction : Any, ParentEffect : Any, ChildState : Any, ChildAction : Any, ChildEffect : Any> StateMachine<ChildState, ChildAction, ChildEffect>.childBinding(
        actionDispatcher: (ParentAction) -> ChildAction?,
        onChildStateChanged: (ChildState) -> ParentAction,
        onChildEffect: (ChildEffect) -> ParentEffect
): ChildBinding<ParentAction, ParentEffect, ChildState, ChildAction, ChildEffect> {
    return ChildBinding(this, actionDispatcher, onChildStateChanged, onChildEffect)
}
