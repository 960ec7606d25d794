package ui.view

import android.view.View
import io.reactivex.disposables.CompositeDisposable

/**
 * Provides parameters for view attachment to hold proper resources and enhance UI updates.
 */
abstract class ViewSession<T> {

    /**
     * Gets session holding value for UI updates
     */
    abstract val value: T

    /**
     * ViewSession creator for hooking to view updates
     *
     * @param T: session resources holder class
     */
    abstract class ViewAttacher<T> {
        /**
         * Attaches view resources to new session and store to view as tag.
         */
        fun attach(view: View, compositeDisposable: CompositeDisposable): T {
            // The session itself, not its value, is stored as the view tag, replacing any earlier
            // tag; callers get only the value.
            return createSession(view, compositeDisposable).also {
                view.tag = it
            }.value
        }

        /**
         * Creates session with view resources.
         */
        abstract fun createSession(view: View, compositeDisposable: CompositeDisposable): ViewSession<T>
    }
}
