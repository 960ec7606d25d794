package app.ime

import kotlinx.coroutines.flow.Flow

/**
 * An object which provides a way to observe IME visibility state changes inside the 
 * Activity's window
 */
interface ImeVisibilityObserver {

    /**
     * A flow of changes in IME visibility.
     */
    fun observeImeVisibility(): Flow<Boolean>
}
