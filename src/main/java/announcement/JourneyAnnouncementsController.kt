/*
 * Shows a list of announcements under a toolbar in a controller built on a binding fragment. On
 * view creation it decodes the announcements from its arguments, sets the toolbar title and up
 * action, then fills the Compose view with one alert row per announcement. If decoding returns
 * null, it sets no content and logs an error instead. The priority extension picks the drawable
 * shown as each row's icon.
 */
package announcement

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.base.BaseBindingFragment
import app.binding4.ComposeToolbarBinding
import app.conductor.nav.findNavControllerOrNull
import app.journey.display.AlertItem
import app.journey.display.AnnouncementItem
import app.nav.JourneyAnnouncementsNavDirection
import app.resources.ResourceIds
import app.norretor.R
import app.ui.components.AppDivider
import app.ui.components.AppSpacerStandard
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui.theme.DimenRes
import app.ui.theme.Drawables
import com.velrilia.app.base.ui.widget.TintableToolbar

class JourneyAnnouncementsController(
    args: Bundle
) : BaseBindingFragment<ComposeToolbarBinding>(args) {

    /**
     * This layout must contain the toolbar and composeView that ComposeToolbarBinding binds below.
     */
    override val layoutId: Int = R.layout.controller_journey_announcements

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // A null result selects the logging branch further down instead of building the list.
        val announcements = JourneyAnnouncementsNavDirection.decodeAnnouncements(args)
        // The binding should exist once super.onViewCreated has run; requireNotNull throws
        // IllegalArgumentException if it does not.
        val viewBinding = requireNotNull(binding)
        val toolbar: TintableToolbar = viewBinding.toolbar
        toolbar.setToolbarTitleRes(ResourceIds.announcementsTitle)
        toolbar.setUpNavigation {
            // Prefer the navigation graph; fall back to popping this controller off the router.
            val navController = view.findNavControllerOrNull()
            if (navController != null) {
                navController.navigateUp()
            } else {
                router.popController(this)
            }
        }
        if (announcements != null) {
            // Content is set only in this branch, so the Compose view stays blank when decoding
            // fails.
            viewBinding.composeView.setContent {
                LazyColumn(
                    Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(DimenRes.contentPadding))
                ) {
                    // With no key given, rows are keyed by position. Each announcement becomes an
                    // AlertItem with no open icon and its body passed as eta.
                    items(announcements) { announcementItem ->
                        AlertItem(
                            iconPainter = announcementItem.priority.toIconPainter(),
                            title = announcementItem.title,
                            text = announcementItem.title,
                            openIconRes = null,
                            eta = announcementItem.body
                        )
                        // A spacer, a divider and another spacer follow every row, including the
                        // last one.
                        AppSpacerStandard()
                        AppDivider()
                        AppSpacerStandard()
                    }
                }
            }
        } else {
            logger.error { "Failed to retrieve announcements from the bundle" }
        }
    }

    override fun createBinding(view: View): ComposeToolbarBinding = ComposeToolbarBinding.bind(view)

    @Composable
    fun AnnouncementItem.Priority.toIconPainter(): Painter {
        return when (this) {
            AnnouncementItem.Priority.MEDIUM -> painterResource(Drawables.priorityMedium)
            AnnouncementItem.Priority.HIGH -> painterResource(Drawables.priorityHigh)
        }
    }
}
