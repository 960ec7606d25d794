/*
 * Drives a filter toggle screen as a reducer state machine fed by RxJava side effects. The first
 * action, RetryAction, sets LoadingState while loadEffect fetches toggles from the planner
 * service, groups them into sections by category, and emits Success or FailureAction; the reducer
 * turns these into Content or ErrorState. A ChangeFilterPreference tap leaves the state as it is
 * in the reducer, while filterEffect reads the current Content, flips the tapped toggle and sends
 * it to the service. On success it emits FilterUpdated, and the reducer swaps that one item in
 * place. Service calls run as coroutines on the default dispatcher, bridged to Rx singles.
 */
package app.journey.filter2

import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.planner2.ObviVioService2
import app.store.ReducerStore
import app.toggle.JourneyFilterToggleUI
import app.toggle.ToggleSectionModel
import app.toggle.toJourneyFilterToggleUI
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result

class ToggleListViewModel(
    private val plannerService: ObviVioService2,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<JourneyFiltersView.JourneyFiltersState, JourneyFiltersView.JourneyFiltersAction, Any>() {

    /**
     * Starting with RetryAction makes the first load take the same path as any later retry.
     */
    override fun initialAction(): JourneyFiltersView.JourneyFiltersAction = JourneyFiltersView.JourneyFiltersAction.RetryAction

    /**
     * These actions come from the side effects, not the view, and share the view's action type so
     * one reducer handles both.
     */
    sealed class ToggleAction : JourneyFiltersView.JourneyFiltersAction {
        sealed class ResultAction : ToggleAction() {
            object FailureAction : ResultAction()

            data class Success(val sections: List<ToggleSectionModel>) : ResultAction()
        }

        data class FilterUpdated(val item: JourneyFilterToggleUI) : ToggleAction()
    }

    /**
     * Registers the two side effects, each mapping the action stream plus a state getter to new
     * actions.
     */
    override fun stateFlow(): ReducerStore<JourneyFiltersView.JourneyFiltersState, JourneyFiltersView.JourneyFiltersAction> = ToggleReducer(
        initialState = ::initialState,
        sideEffects = arrayOf(::loadEffect, ::filterEffect)
    )

    /**
     * Content with null sections means nothing is loaded yet, and the reducer's FilterUpdated
     * branch requires non-null sections.
     */
    private fun initialState() = JourneyFiltersView.JourneyFiltersState.Content(null)

    private fun loadEffect(
        actions: Observable<JourneyFiltersView.JourneyFiltersAction>,
        state: () -> JourneyFiltersView.JourneyFiltersState
    ): Observable<out JourneyFiltersView.JourneyFiltersAction> {

        // switchMap disposes an unfinished load when a new RetryAction arrives, so only the latest
        // request's result is emitted.
        return actions.ofType<JourneyFiltersView.JourneyFiltersAction.RetryAction>()
            .switchMap(::loadContent)
    }

    private fun filterEffect(
        actions: Observable<JourneyFiltersView.JourneyFiltersAction>,
        state: () -> JourneyFiltersView.JourneyFiltersState
    ): Observable<out JourneyFiltersView.JourneyFiltersAction> {
        // concatMap runs toggle changes one at a time, and each emits its own FilterUpdated
        // when its call finishes.
        return actions.ofType<JourneyFiltersView.JourneyFiltersAction.ChangeFilterPreference>()
            .concatMap { action ->
                changeTogglePref(state, action)
            }
    }

    private fun changeTogglePref(
        state: () -> JourneyFiltersView.JourneyFiltersState,
        action: JourneyFiltersView.JourneyFiltersAction.ChangeFilterPreference
    ): ObservableSource<JourneyFiltersView.JourneyFiltersAction> {
        // Does nothing unless the state is Content, and throws unless its sections are non-null and
        // hold the tapped category and toggle id.
        val content = state.invoke() as? JourneyFiltersView.JourneyFiltersState.Content ?: return Observable.empty()
        return content.let {
            val categoryItem = requireNotNull(requireNotNull(it.sections).find { it.category == action.itemModel.category })
            val item = requireNotNull(categoryItem.items.find { it.id == action.itemModel.id })
            // Only the copy has the flipped flag, and the state changes later through
            // FilterUpdated; for example, enabled=true yields setFilterEnabled(id, false).
            item.copy(enabled = !item.enabled)
        }.let { updated ->
            val setResult = rxSingle(context = dispatchers.default) {
                plannerService.setFilterEnabled(updated.id, updated.enabled)
            }

            // A failed service call emits nothing, so the shown item keeps its old value;
            // exceptions from the requireNotNull checks above occur before this chain and are
            // outside this onErrorResumeNext.
            setResult.flatMapObservable<JourneyFiltersView.JourneyFiltersAction> { filterUpdatedResult(updated, it) }
                .onErrorResumeNext(Observable.empty())
        }
    }

    private fun filterUpdatedResult(
        item: JourneyFilterToggleUI,
        it: Unit
    ): ObservableSource<ToggleAction> {
        // copy(enabled = item.enabled) keeps the same value, so the emitted item equals the one
        // sent to the service, and the Unit result is ignored.
        return Observable.just(ToggleAction.FilterUpdated(item.copy(enabled = item.enabled)))
    }

    /**
     * The RetryAction value itself is unused and only triggers the load.
     */
    private fun loadContent(action: JourneyFiltersView.JourneyFiltersAction.RetryAction): ObservableSource<ToggleAction.ResultAction> {
        return rxSingle(context = dispatchers.default) {
            when (val result = plannerService.getRecentSearches()) {
                is Result.Success -> {
                    // first() takes just the first emission of the returned flow, then converts
                    // each model to a toggle UI item.
                    Result.Success(result.value.first().map { it.toJourneyFilterToggleUI() })
                }
                is Result.Failure -> {
                    // This rewraps the same exception so both branches share the list result type.
                    Result.Failure(result.exception)
                }
            }
        }.map(::toResult)
            .toObservable()
    }

    private fun toResult(it: Result<List<JourneyFilterToggleUI>>): ToggleAction.ResultAction {
        return when (it) {
            is Result.Failure<List<JourneyFilterToggleUI>> -> ToggleAction.ResultAction.FailureAction
            is Result.Success<List<JourneyFilterToggleUI>> -> {
                ToggleAction.ResultAction.Success(
                    it.value.fold(mutableListOf<ToggleSectionModel>()) { acc, it ->

                        val categoryMatch = acc.find { section -> section.category == it.category }

                        if(categoryMatch != null) {
                            val existingItems = categoryMatch.items.toMutableList()
                            existingItems += it

                            acc.remove(categoryMatch)
                            acc.add(categoryMatch.copy(items = existingItems))
                        } else {
                            // The first item of a category supplies the section's localized name,
                            // and later items don't change it.
                            acc.add(ToggleSectionModel(
                                nameLocalized = it.categoryLocalized,
                                category = it.category,
                                items = listOf(it)
                            ))
                        }

                        acc
                    }
                )
            }
        }
    }

    private class ToggleReducer(
        initialState: () -> JourneyFiltersView.JourneyFiltersState,
        sideEffects: Array<(Observable<JourneyFiltersView.JourneyFiltersAction>, () -> JourneyFiltersView.JourneyFiltersState) -> Observable<out JourneyFiltersView.JourneyFiltersAction>>
    ) : ReducerStore<JourneyFiltersView.JourneyFiltersState, JourneyFiltersView.JourneyFiltersAction>(initialState, *sideEffects) {
        override fun reducer(
            state: JourneyFiltersView.JourneyFiltersState,
            action: JourneyFiltersView.JourneyFiltersAction
        ): JourneyFiltersView.JourneyFiltersState = when (action) {
            // Handle results
            is ToggleAction.ResultAction.Success -> JourneyFiltersView.JourneyFiltersState.Content(action.sections)
            // Retrying discards the loaded sections, so a toggle tap during loading or error is
            // ignored.
            JourneyFiltersView.JourneyFiltersAction.RetryAction -> JourneyFiltersView.JourneyFiltersState.LoadingState
            // ErrorState holds no sections, so a new Success must arrive before toggles can change
            // again.
            ToggleAction.ResultAction.FailureAction -> JourneyFiltersView.JourneyFiltersState.ErrorState

            // Handle internal mutations
            is ToggleAction.FilterUpdated -> (state as JourneyFiltersView.JourneyFiltersState.Content)
                .let {
                    val newSections = requireNotNull(it.sections).map { section ->
                        if (section.category == action.item.category) {
                            // Only the item with the matching id in the matching category is
                            // replaced, and other sections and items are kept as the same
                            // instances.
                            section.copy(items = section.items.map { item -> if (item.id == action.item.id) action.item else item })
                        } else section
                    }
                    it.copy(sections = newSections)
                }

            is JourneyFiltersView.JourneyFiltersAction.ChangeFilterPreference -> state
        }
    }
}
