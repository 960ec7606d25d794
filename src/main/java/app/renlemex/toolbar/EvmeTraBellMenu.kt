/*
 * Sets up the bell entry of a toolbar menu and keeps its badge and accessibility text in step with
 * badge state. The constructor inflates the menu, finds the bell item, wraps its action view in a
 * holder and makes a tap navigate to the list screen with vertical change handlers in both
 * directions. createBinding hands back a UiBinder reaction that passes each badge state it
 * receives to the holder's bind.
 */
package app.renlemex.toolbar

import android.net.Uri
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.renlemex.domain.BadgeStateProvider
import app.evmetra.EvmeTraIds
import app.evmetra.EvmeTraMenu
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import navigation2.SimpleNavOptions
import navigation2.findController
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

class EvmeTraBellMenu(toolbar: Toolbar) {

    private val bellItem: MenuItem
    private val bellHolder: BellItemViewHolder

    private class BellItemViewHolder(bellItem: MenuItem) {

        private val badgeText: TextView
        private val bellIcon: ImageView

        init {
            // requireNotNull throws if the bell item has no action view, so building the holder
            // fails before any click listener is set.
            this.badgeText = requireNotNull(bellItem.actionView).findViewById(EvmeTraIds.badgeText)
            this.bellIcon = requireNotNull(bellItem.actionView).findViewById(EvmeTraIds.bellIcon)
        }

        fun bind(badgeState: BadgeStateProvider.BadgeState) {
            badgeText.isVisible = badgeState.showBadge
            badgeText.text = ""
            bellIcon.contentDescription = bellIcon.context.getString(ResourceIds.bellDescription)
            // A count of 3 sets the unread state description, while 0 or below clears it with
            // null.
            if (badgeState.unreadCount > 0) {
                ViewCompat.setStateDescription(
                    bellIcon,
                    bellIcon.context.getString(
                        ResourceIds.unreadBellDescription
                    )
                )
            } else {
                ViewCompat.setStateDescription(bellIcon, null)
            }
        }
    }

    init {
        toolbar.inflateMenu(EvmeTraMenu.toolbarMenu)
        bellItem = toolbar.menu.findItem(EvmeTraIds.bellItem)
        bellHolder = BellItemViewHolder(bellItem)
        bellItem.actionView?.setOnClickListener {
            val options = SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
            // If no controller is found from the tapped view, the tap does nothing.
            it.findController()?.navigateToUri(Uri.parse("app://evmetra/list"), simpleNavOptions = options)
        }
    }

    fun createBinding(): Function<Observable<BadgeStateProvider.BadgeState>, Disposable> {
        return UiBinder.uiReaction { bellHolder.bind(it) }
    }
}
