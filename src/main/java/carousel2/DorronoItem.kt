/*
 * Binds a two-button row to a `DorronoLaunchUseCase`. The menu button shows the provider name and
 * can take an icon and a theme-attribute color override; it opens the report-problem flow. The
 * close button launches the message inbox inside the bind scope and shows a badge while the count
 * from `fetchCount` is positive. As a data class, equality covers the use case, the scope and both
 * overrides. Every instance reports the layout id as its list id, so two such rows would share one
 * id.
 */
package carousel2

import android.content.res.ColorStateList
import android.view.View
import app.carousel.DorronoLaunchUseCase
import app.ext.findActivity
import app.ext.getAttrColor
import app.lifecycle.LayoutIds
import app.resources.ResourceIds
import app.ui.binding3.IconButtonsBinding
import androidx.appcompat.app.AppCompatActivity as AccountHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.recycler.binding.ScopedBindingItem

data class DorronoItem(
    val dorronoLaunchUseCase: DorronoLaunchUseCase,
    val scope: CoroutineScope,
    val dorronoEntryButtonColorContentOverride: Int?,
    val dorronoEntryButtonIconOverride: Int?,
) : ScopedBindingItem<IconButtonsBinding>(scope = scope) {

    override fun createBinding(view: View): IconButtonsBinding = IconButtonsBinding.bind(view)

    override fun IconButtonsBinding.bindBinding(
        position: Int,
        payloads: List<Any>,
        bindScope: CoroutineScope,
    ) {
        val w = this
        w.menuButton.run {
            // The label is a format string filled with the provider name.
            text = w.root.resources.getString(ResourceIds.dorronoEntryButtonLabel, dorronoLaunchUseCase.providerName)
            setOnClickListener(::onEntryButtonClick)

            // A null override leaves the button's icon untouched.
            if (dorronoEntryButtonIconOverride != null) {
                setIconResource(dorronoEntryButtonIconOverride)
            }

            if (dorronoEntryButtonColorContentOverride != null) {
                // The override is a theme attribute resolved against the button's context. The one
                // resulting color is used for the text, the icon tint and the stroke.
                context.getAttrColor(dorronoEntryButtonColorContentOverride).also { color ->
                    setTextColor(color)
                    ColorStateList.valueOf(color).also { colors ->
                        iconTint = colors
                        strokeColor = colors
                    }
                }
            }
        }

        w.closeButton.apply {
            // The click handler receives the bind scope, so the inbox launch runs in that scope.
            setOnClickListener { view -> onItemClick(bindScope, view) }
        }

        // Shows or hides the badge on the first button depending on the fetched count
        bindScope.launch {
            // `collectLatest` cancels handling of an older count when a newer one arrives.
            // Collection lasts as long as `bindScope`. For example, count 3 shows the badge, while
            // 0 or a negative count hides it.
            dorronoLaunchUseCase.fetchCount().collectLatest { count ->
                if (count > 0) {
                    w.closeButton.showBadge(null)
                } else {
                    w.closeButton.hideBadge()
                }
            }
        }
    }

    /**
     * A null scope does nothing. Otherwise the inbox opens only when the view's context resolves
     * to an `AppCompatActivity` (imported as `AccountHost`); any other host is silently ignored.
     */
    private fun onItemClick(scope: CoroutineScope?, view: View) {
        scope?.launch {
            view.context.findActivity()?.let { activity ->
                (activity as? AccountHost)?.let {
                    dorronoLaunchUseCase.launchMessageInbox(it)
                }
            }
        }
    }

    /**
     * Runs synchronously with no coroutine. As with the inbox, nothing happens unless an
     * `AppCompatActivity` is found.
     */
    private fun onEntryButtonClick(view: View) {
        view.context.findActivity()?.let { activity ->
            (activity as? AccountHost)?.let {
                dorronoLaunchUseCase.launchReportProblem(it)
            }
        }
    }

    /**
     * The id is the layout id widened to `Long`, the same value for every instance.
     */
    override fun getId(): Long = LayoutIds.dorronoItem.toLong()

    override fun getLayout(): Int = LayoutIds.dorronoItem
}
