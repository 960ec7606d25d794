package app.ui3

import android.view.View

/**
 * Wrapper convenience class for announcing messages to the accessibility framework.
 *
 * @param view An attached view from which to announce the message. This should be a view from the
 * current active activity.
 */
abstract class AccessibilityAnnouncer(val view: View) : Runnable {

    /**
     * Announcer that gets executed immediately when [run] is called.
     *
     * @param loadingAnnouncement The message to be announced.
     */
    class ImmediateAnnouncer(view: View, private val loadingAnnouncement: String) : AccessibilityAnnouncer(view) {
        /**
         * Announces on every call; nothing records it, so repeated runs repeat the message.
         */
        override fun run() {
            view.announceForAccessibility(loadingAnnouncement)
        }
    }

    /**
     * Announcer that gets executed immediately when [run] is called and remembers that it has run.
     * Callers can check [isAnnounced] to avoid announcing duplicate messages during the same flow.
     *
     * @param loadingAnnouncement The message to be announced.
     */
    class FlaggedAnnouncer(view: View, private val loadingAnnouncement: String) : AccessibilityAnnouncer(view) {
        private var announced = false
        val isAnnounced: Boolean
            get() = announced
        override fun run() {
            // Set before announcing and never reset, so isAnnounced stays true for the rest of
            // this instance's life.
            announced = true
            view.announceForAccessibility(loadingAnnouncement)
        }
    }
}
