package app.ui.base

import androidx.appcompat.widget.Toolbar
import io.reactivex.disposables.Disposable

/**
 * Binds a [Toolbar] and returns the [Disposable] of that binding.
 */
interface ToolbarBinder {
    /**
     * Disposing the returned Disposable ends the toolbar binding.
     */
    fun bindToolbar(toolbar: Toolbar): Disposable
}
