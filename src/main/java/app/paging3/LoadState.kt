/*
 * Models paging load status as a closed hierarchy: Active singletons for loads in flight, Idle
 * noting whether the first fetch has finished, and Error carrying a message, a cause and whether
 * it failed during a refresh.
 */
package app.paging3

sealed class LoadState {
    sealed class Active : LoadState() {
        object Loading : Active()
        object Refreshing : Active()
        object Appending : Active()
    }

    class Idle(val hasCompletedInitialFetch: Boolean) : LoadState() {
        override fun equals(other: Any?) = other is Idle && this.hasCompletedInitialFetch == other.hasCompletedInitialFetch
        override fun hashCode() = hasCompletedInitialFetch.hashCode()
        override fun toString() = "Idle(hasCompletedInitialFetch=$hasCompletedInitialFetch)"
    }

    class Error(val msg: String, val error: Throwable, val whileRefresh: Boolean) : LoadState() {
        override fun equals(other: Any?) = other is Error && msg == other.msg && error == other.error && whileRefresh == other.whileRefresh
        /**
         * Idle and Error are plain classes, so equals and hashCode are written by hand over the
         * same fields to give value equality.
         */
        override fun hashCode() = (msg.hashCode() * 31 + error.hashCode()) * 31 + whileRefresh.hashCode()
        override fun toString() = "Error(msg=$msg, error=$error, whileRefresh=$whileRefresh)"
    }
}
