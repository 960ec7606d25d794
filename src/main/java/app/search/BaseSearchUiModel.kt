package app.search

import app.model.Diffable
import com.google.common.collect.ImmutableList

/**
 * Carries exactly one `State` for `BaseSearchFragment.render`. Subclasses may add fields.
 */
open class BaseSearchUiModel(val state: State) {

    override fun toString(): String = "BaseSearchUiModel(state=$state)"

    sealed class State {

        sealed class Error : State() {
            object Generic : Error()

            object Connection : Error()
        }

        object Loading : State()

        sealed class ItemClick : State() {
            object Home : State()

            object Work : State()

            sealed class Error : ItemClick() {
                object Aborted : Error()

                object Generic : Error()

                object Skipped : Error()

                data class ModelNotFound<T : Diffable<T>>(val model: T) : State.Error()

                object Unavailable : Error()
            }

            object PickFromMap : State()

            /**
             * A plain class rather than a data class, so `toString` is written out for the render
             * log.
             */
            class Success<T : Diffable<T>>(val model: T) : State() {
                override fun toString(): String = "ItemClick.Success(model=$model)"
            }
        }

        object Empty : State()

        object Idle : State()

        object InProgress : State()

        /**
         * Both subclasses carry the same items. The subclass only selects the list's accessibility
         * description.
         */
        sealed class Success<Model : Diffable<Model>>(val items: ImmutableList<Model>) : State() {

            override fun toString(): String = "Success(items=$items)"

            class Suggestions<Model : Diffable<Model>>(items: ImmutableList<Model>) : Success<Model>(items)

            class SearchResults<Model : Diffable<Model>>(items: ImmutableList<Model>) : Success<Model>(items)
        }
    }
}
