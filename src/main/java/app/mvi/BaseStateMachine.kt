/*
 * Runs a reactive state machine. Actions enter a PublishRelay, the reducer's action transformer
 * turns them into state held by a StateStore, and effects travel on a separate relay. bind()
 * connects a Screen: it subscribes the screen's state and effect reactions, binds each child
 * machine and feeds the screen's actions into the relay. Parent actions reach a child through a
 * side effect added to the reducer, and the child's states and effects come back through a
 * ChildScreen as parent actions and effects. Children and the initial action are set up only on
 * the first bind.
 */
package app.mvi

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import app.store.ReducerStore
import app.store.StateStore

abstract class BaseStateMachine<State : Any, Action : Any, Effect : Any> : StateMachine<State, Action, Effect> {
    private val actions = PublishRelay.create<Action>()
    /**
     * The state stream is the actions relay composed with the reducer's action transformer. Every
     * accepted action reaches the reducer, whether it comes from a screen, send() or a hook.
     */
    private val state = StateStore<State> { actions.compose(stateFlow().actionTransformer) }
    val effects: Relay<Effect> = PublishRelay.create<Effect>()

    @Volatile
    private var stateActive = false
    private val children = mutableListOf<ChildLink<*, *, *>>()
    private var initialized = false
    private var bound = false

    abstract fun stateFlow(): ReducerStore<State, Action>

    /** Connects a child state machine to this machine. */
    inner class ChildLink<ChildState : Any, ChildAction : Any, ChildEffect : Any>(
            val stateMachine: StateMachine<ChildState, ChildAction, ChildEffect>,
            val actionDispatcher: (Action) -> ChildAction?,
            onChildStateChanged: (ChildState) -> Action,
            onEffect: (ChildEffect) -> Effect
    ) {
        val childScreen = ChildScreen<ChildState, ChildAction, ChildEffect, Action, Effect>(onChildStateChanged, onEffect, this@BaseStateMachine)

        /** Side effect that forwards parent actions to the child and emits no actions itself. */
        val mapActions: (Observable<Action>, () -> State) -> Observable<out Action> = { actions, _ ->
            actions.doOnNext(::forwardAction).ignoreElements().toObservable<Action>()
        }

        private fun forwardAction(action: Action) {
            // A null from actionDispatcher means the child does not handle this action, so it is
            // dropped.
            actionDispatcher(action)?.let { stateMachine.send(it) }
        }

        fun bindChild(): CompositeDisposable = stateMachine.bind(childScreen)
    }

    /**
     * Screen that forwards a child state machine's states and effects to the parent state machine.
     * @property onState maps a child state to a parent action
     * @property onEffect maps a child effect to a parent effect
     * @property parentStateMachine machine that receives the mapped actions and effects
     */
    class ChildScreen<State : Any, Action : Any, Effect : Any, ActionOut : Any, EffectOut : Any>(
            private val onState: (State) -> ActionOut,
            private val onEffect: (Effect) -> EffectOut,
            private val parentStateMachine: BaseStateMachine<*, ActionOut, EffectOut>
    ) : Screen<State, Action, Effect> {
        private val actionRelay = PublishRelay.create<Action>()

        override fun getDisposer(): Function<Observable<State>, Disposable> = UiBinder.uiReaction(Consumer<State> {
            parentStateMachine.send(onState(it))
        })

        override fun actionStream() = actionObservable

        private val actionObservable: Observable<Action> = actionRelay

        private val effectUiReaction: Function<Observable<Effect>, Disposable> = UiBinder.uiReaction(Consumer<Effect> {
            parentStateMachine.emitEffect(onEffect(it))
        })

        override fun effectReaction() = effectUiReaction
    }

    override fun bind(screen: Screen<State, Action, Effect>): CompositeDisposable {
        // Children are registered only once. A later bind() for a new screen reuses them instead
        // of adding duplicate links and side effects.
        if (!bound) {
            childMachines().forEach {
                addChild(it)
            }
            bound = true
        }
        val bindings = CompositeDisposable()
        val ticker = state
                .getState()
                .doOnSubscribe { stateActive = !it.isDisposed }
                .doOnDispose { stateActive = false
                    // When the state binding is disposed, the optional fallback action is pushed
                    // into the relay.
                    fallbackAction()?.let { actions.accept(it) }
                }

        bindings += effects.bindUi(screen.effectReaction())
        bindings += ticker.bindUi(screen.getDisposer())
        children.forEach { bindings += it.bindChild() }
        bindings += screen.actionStream().subscribe { actions.accept(it) }
        // A PublishRelay keeps nothing for later subscribers, so the initial and resume actions
        // are accepted only after every subscription above exists. The initial action fires on the
        // first bind only.
        if (!initialized) {
            initialAction()?.let { actions.accept(it) }
            initialized = true
        }
        resumeAction()?.let { actions.accept(it) }
        return bindings
    }

    override fun send(action: Action) {
        actions.accept(action)
    }

    override fun clear() {
        stateMachineLogger.debug { "$this clear()" }

        state.reset()
        // Clearing cascades to every child machine after this machine's own state store is reset.
        children.forEach { it.stateMachine.clear() }
    }

    open fun subscribeEffects(react: Function<Observable<Effect>, Disposable>): Disposable = effects.bindUi(react)

    open fun emitEffect(effect: Effect) {
        effects.accept(effect)
    }

    fun <ChildState : Any, ChildAction : Any, ChildEffect : Any>
            addChild(child: ChildBinding<Action, Effect, ChildState, ChildAction, ChildEffect>) {
        val link = ChildLink(child.stateMachine, child.actionDispatcher, child.onChildStateChanged, child.onChildEffect)
        children.add(link)
        stateFlow().addSideEffects(link.mapActions)
    }
}
