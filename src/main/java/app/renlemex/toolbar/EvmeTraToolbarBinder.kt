/*
 * Binds a toolbar by building the bell menu on it and feeding the provider's badge-state stream
 * into the menu's binding; disposing the returned Disposable ends that binding.
 */
package app.renlemex.toolbar

import androidx.appcompat.widget.Toolbar
import app.mvi.bindUi
import app.renlemex.domain.BadgeStateProvider
import app.ui.base.ToolbarBinder
import io.reactivex.disposables.Disposable

class EvmeTraToolbarBinder(
    private val hasUnreadEvmeTraUseCase: BadgeStateProvider
) : ToolbarBinder {

    override fun bindToolbar(toolbar: Toolbar): Disposable {
        val bellMenu = EvmeTraBellMenu(toolbar)
        return hasUnreadEvmeTraUseCase.observeBadgeState().bindUi(bellMenu.createBinding())
    }
}
