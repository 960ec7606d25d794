package app.mvi

/**
 * All hooks below default to no child machines and no automatic actions.
 */
open interface StateMachine<State : Any, Action : Any, Effect : Any> : Store<State, Action, Effect> {
    /** Child state machine bindings */
    fun childMachines(): List<ChildBinding<Action, Effect, out Any, out Any, out Any>> = emptyList()

    /**
     * Optional initial action invoked the first time bind()를 최초로 호출 할때 동작 한다.
     */
    fun initialAction(): Action? = null

    /** Action to invoke every time bind() is called, after the screen's action stream is subscribed. */
    fun resumeAction(): Action? = null

    /**
     * Action to invoke every time unbind() is called
     */
    fun fallbackAction(): Action? = null
}
