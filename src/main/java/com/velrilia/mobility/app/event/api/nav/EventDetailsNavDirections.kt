package com.velrilia.mobility.app.event.api.nav

import android.os.Bundle
import androidx.annotation.Keep
import navigation2.NavDirections

/**
 * Navigation directions to event details; stores and reads the [TopBar] style in a [Bundle].
 */
class EventDetailsNavDirections : NavDirections {

    override val arguments: Bundle? get() = null

    override val destination: String get() = eventIdKey

    /**
     * Stored by constant name, so renaming a constant makes bundles written with the old name fall
     * back to TOOLBAR when read.
     */
    @Keep
    enum class TopBar {
        TOOLBAR,
        HANDLE
    }

    companion object {
        const val eventIdKey = "event/details/eventID"

        private val topBarKey = "key.topBar"

        fun putTopBar(topBar: TopBar, bundle: Bundle) {
            bundle.putString(topBarKey, topBar.name)
        }

        /**
         * Falls back to [TopBar.TOOLBAR] when no valid value is stored.
         */
        fun getTopBar(bundle: Bundle) =
            try {
                // A missing key reads as an empty string, and valueOf throws for it like for any
                // unknown name.
                TopBar.valueOf(bundle.getString(topBarKey, ""))
            } catch (e: Exception) {
                TopBar.TOOLBAR
            }
    }
}
