/*
 * Holds a child state machine with the three mappings a parent uses to forward actions and to
 * receive the child's states and effects.
 */
package app.mvi

data class ChildBinding<ParentAction : Any, ParentEffect : Any, ChildState : Any, ChildAction : Any, ChildEffect : Any>(
        val stateMachine: StateMachine<ChildState, ChildAction, ChildEffect>,
        val actionDispatcher: (ParentAction) -> ChildAction?,
        val onChildStateChanged: (ChildState) -> ParentAction,
        val onChildEffect: (ChildEffect) -> ParentEffect
)
