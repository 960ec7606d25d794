/*
 * Hands out increasing transaction numbers and keeps the counter across instance-state save and
 * restore.
 */
package app.transition

import android.os.Bundle

internal class TransactionIndexer {

    var currentIndex = 0

    /**
     * Pre-increment, so the first index is 1.
     */
    fun nextIndex(): Int = ++currentIndex

    fun restoreInstanceState(savedInstanceState: Bundle) {
        // A Bundle without the key yields 0.
        currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX)
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_INDEX, currentIndex)
    }

}

private const val KEY_CURRENT_INDEX = "TransactionIndexer.currentIndex"
