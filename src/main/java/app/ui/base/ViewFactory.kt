package app.ui.base

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner

internal interface ViewFactory {
    val id: String

    /**
     * Called with an Android context and a LifecycleOwner to produce one View.
     */
    fun createView(
        context: Context,
        lifecycle: LifecycleOwner,
    ): View
}
