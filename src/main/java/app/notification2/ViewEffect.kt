/*
 * One-off events the view reacts to: a saved announcement, or a generic or network error dialog.
 */
package app.notification2

sealed class ViewEffect {
    data object PreferencesSaved : ViewEffect()

    sealed class Failure : ViewEffect() {
        /**
         * Short names replace the data object's default string form.
         */
        data object GenericFailure : Failure() {
            override fun toString(): String = "Generic"
        }

        data object NetworkFailure : Failure() {
            override fun toString(): String = "Network"
        }
    }
}
