/*
 * Declares the state tree that BaseSearchFragment switches on when rendering. SearchUiModel wraps
 * one SearchState, and most states are singleton objects. Success, ModelNotFound and
 * ItemClickSuccess carry items or a model bounded by Favouritable, which the fragment casts back
 * to its own Model.
 */
package app.search

import favourites.Favouritable
import com.google.common.collect.ImmutableList

/**
 * Carries exactly one `SearchState` for the search screen's render. Subclasses may add fields.
 */
open class SearchUiModel(val state: SearchState) {

    /**
     * Only state is printed, so fields a subclass adds appear only if it overrides toString.
     */
    override fun toString(): String = "SearchUiModel(state=$state)"

    sealed class SearchState {

        sealed class Message : SearchState() {
            object Empty : Message()

            object Error : Message()
        }

        /** A failed place lookup after a click. */
        sealed class Message2 : SearchState() {
            object NetworkError : Message2()

            object Error : Message2()
        }

        object Loading : SearchState()

        sealed class ItemClick : SearchState() {
            object HomeClick : SearchState()

            object WorkClick : SearchState()

            sealed class ItemClickFailure : ItemClick() {
                object FailureIgnored : ItemClickFailure()

                object FailureGeneric : ItemClickFailure()

                object FailureTimeout : ItemClickFailure()

                object FailureOffline : ItemClickFailure()

                /**
                 * As a data class, two instances are equal when their models are equal.
                 */
                data class ModelNotFound<T : Favouritable<T>>(val model: T) : ItemClickFailure()

                object FailureUnknown : ItemClickFailure()
            }

            object PickFromMapClick : SearchState()

            /**
             * Not a data class, so equality is by reference; toString still shows the model.
             */
            class ItemClickSuccess<T : Favouritable<T>>(val model: T) : SearchState() {
                override fun toString(): String = "ItemClick.ItemClickSuccess(model=$model)"
            }
        }

        object Empty : SearchState()

        object Idle : SearchState()

        object Refresh : SearchState()

        object Retry : SearchState()

        /**
         * Both subclasses carry a list and differ only in type, which the fragment uses to choose
         * the list's content description.
         */
        sealed class Success<Model : Favouritable<Model>>(val items: ImmutableList<Model>) : SearchState() {

            override fun toString(): String = "Success(items=$items)"

            class SuccessEmpty<Model : Favouritable<Model>>(items: ImmutableList<Model>) : Success<Model>(items)

            class SuccessWithItems<Model : Favouritable<Model>>(items: ImmutableList<Model>) : Success<Model>(items)
        }
    }
}
