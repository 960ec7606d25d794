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

internal class ToggleListViewModel(
    private val plannerService: ObviVioService2,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<ToggleListView.State, ToggleListView.JourneyFiltersAction, Any>() {

    /**
     * Starting with RetryAction makes the first load run as soon as the store starts, and the
     * reducer shows LoadingState meanwhile.
     */
    override val initialAction: ToggleListView.JourneyFiltersAction = ToggleListView.JourneyFiltersAction.RetryAction

    sealed class ToggleAction : ToggleListView.JourneyFiltersAction {
        sealed class ResultAction : ToggleAction() {
            object FailureAction : ResultAction()

            data class Success(val sections: List<ToggleSectionModel>) : ResultAction()
        }

        data class FilterUpdated(val item: JourneyFilterToggleUI) : ToggleAction()
    }

    override val stateFlow: ReducerStore<ToggleListView.State, ToggleListView.JourneyFiltersAction> = ToggleReducer(
        initialState = ::initialState,
        sideEffects = arrayOf(::loadEffect, ::filterEffect)
    )

    private fun initialState() = ToggleListView.State.Content(null)

    private fun loadEffect(
        actions: Observable<ToggleListView.JourneyFiltersAction>,
        state: () -> ToggleListView.State
    ): Observable<out ToggleListView.JourneyFiltersAction> {

        // switchMap drops an in-flight load when a new RetryAction arrives, so only the latest
        // load's result reaches the reducer.
        return actions.ofType<ToggleListView.JourneyFiltersAction.RetryAction>()
            .switchMap(::loadContent)
    }

    private fun filterEffect(
        actions: Observable<ToggleListView.JourneyFiltersAction>,
        state: () -> ToggleListView.State
    ): Observable<out ToggleListView.JourneyFiltersAction> {
        // flatMap lets several toggle changes run at once, and each emits its own FilterUpdated
        // when its call finishes.
        return actions.ofType<ToggleListView.JourneyFiltersAction.ChangeFilterPreferenceAction>()
            .flatMap { action ->
                changeTogglePref(state, action)
            }
    }

    private fun changeTogglePref(
        state: () -> ToggleListView.State,
        action: ToggleListView.JourneyFiltersAction.ChangeFilterPreferenceAction
    ): ObservableSource<ToggleListView.JourneyFiltersAction> {
        // Throws unless the state is Content with non-null sections that hold the tapped category
        // and toggle id.
        return (state.invoke() as ToggleListView.State.Content).let {
            val categoryItem = requireNotNull(requireNotNull(it.sections).find { it.category == action.itemModel.category })
            val item = requireNotNull(categoryItem.items.find { it.toggleId == action.itemModel.toggleId })
            // The new value is the negation of what the current state holds, not of the value
            // carried by the action.
            item.copy(enabled = !item.enabled)
        }.let { updated ->
            val setResult = rxSingle(context = dispatchers.default) {
                plannerService.setFilterEnabled(updated.toggleId, updated.enabled)
            }

            // FilterUpdated is emitted only after setFilterEnabled returns, so an error there
            // leaves the shown state unchanged.
            setResult.flatMapObservable { filterUpdatedResult(updated, it) }
        }
    }

    private fun filterUpdatedResult(
        item: JourneyFilterToggleUI,
        it: Unit
    ): ObservableSource<ToggleAction> {
        return Observable.just(ToggleAction.FilterUpdated(item.copy(enabled = item.enabled)))
    }

    private fun loadContent(action: ToggleListView.JourneyFiltersAction.RetryAction): ObservableSource<ToggleAction.ResultAction> {
        return rxSingle(context = dispatchers.default) {
            when (val result = plannerService.getRecentSearches()) {
                is Result.Success -> {
                    // Only the first emission of the flow is used, and an empty flow makes first()
                    // throw.
                    Result.Success(result.value.first().map { it.toJourneyFilterToggleUI() })
                }
                is Result.Failure -> {
                    Result.Failure(result.exception)
                }
            }
        }.map(::toResult)
            .toObservable()
    }

    /**
     * Items are grouped by category and keep their order inside a section, but remove-then-add
     * moves a matched section to the end. For items A1, B1, A2 the sections come out as [B(B1),
     * A(A1, A2)].
     */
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
                            acc.add(ToggleSectionModel(
                                categoryName = it.categoryLocalized,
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
        initialState: () -> ToggleListView.State,
        sideEffects: Array<(Observable<ToggleListView.JourneyFiltersAction>, () -> ToggleListView.State) -> Observable<out ToggleListView.JourneyFiltersAction>>
    ) : ReducerStore<ToggleListView.State, ToggleListView.JourneyFiltersAction>(initialState, sideEffects) {
        override fun reducer(
            state: ToggleListView.State,
            action: ToggleListView.JourneyFiltersAction
        ): ToggleListView.State = when (action) {
            // Handle results
            is ToggleAction.ResultAction.Success -> ToggleListView.State.Content(action.sections)
            // Retrying discards the loaded sections, so a toggle tap during loading or error fails
            // its cast.
            ToggleListView.JourneyFiltersAction.RetryAction -> ToggleListView.State.LoadingState
            ToggleAction.ResultAction.FailureAction -> ToggleListView.State.ErrorState

            // Handle internal mutations
            is ToggleAction.FilterUpdated -> (state as ToggleListView.State.Content)
                .let {
                    // Only the matching toggle in the matching category is replaced, and other
                    // sections keep their instances.
                    val newSections = requireNotNull(it.sections).map { section ->
                        if (section.category == action.item.category) {
                            section.copy(items = section.items.map { item -> if (item.toggleId == action.item.toggleId) action.item else item })
                        } else section
                    }
                    it.copy(sections = newSections)
                }

            is ToggleListView.JourneyFiltersAction.ChangeFilterPreferenceAction -> state
        }
    }
}
