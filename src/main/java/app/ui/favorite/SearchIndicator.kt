/*
 * Toggles the search field's start icon between a spinning progress drawable and the search icon.
 * State lives in a SearchTag stored as the field's view tag, so repeated calls reuse one drawable
 * and act only when the searching flag changes.
 */
package app.ui.favorite

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.binding4.SearchBinding
import app.design.R as DesignR
import app.ext.dpToPx
import app.ext.resolveColor
import app.res4.StatusColors
import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}

/**
 * Shows a progress indicator as the start icon of the search view while searching,
 * and the regular icon otherwise.
 */
internal fun SearchBinding.updateSearchLoading(isSearching: Boolean) {
    val existingTag = searchField.tag as? SearchTag
    if (existingTag == null && searchField.tag != null) {
        logger.error { "An unknown tag was already set for the ControllerSearchBinding.searchField. This means the search loading indicator won't work." }
    }
    val existingTagAvailable = existingTag != null

    // A new drawable is built only when no SearchTag exists yet.
    val tag = existingTag ?: SearchTag(
        progressDrawable = CircularProgressDrawable(root.context).apply {
            val sizePx = root.resources.dpToPx(20f)
            // Stroke is a tenth of the 20dp size and radius is half of it; at 40px that gives 4px
            // and 20px.
            strokeWidth = sizePx / 10
            centerRadius = sizePx / 2
            colorFilter = PorterDuffColorFilter(
                root.resolveColor(StatusColors.loadingIndicatorColor),
                PorterDuff.Mode.SRC_ATOP,
            )
        },
    )
    // The first call always applies the icon, even for false; later calls skip when the flag is
    // unchanged, so start and stop run once per change.
    if (!existingTagAvailable || tag.searching != isSearching) {
        tag.searching = isSearching
        searchField.tag = tag
        if (isSearching) {
            searchField.setStartIconDrawable(tag.progressDrawable)
            tag.progressDrawable.start()
        } else {
            searchField.setStartIconDrawable(DesignR.drawable.ic_search)
            tag.progressDrawable.stop()
        }
    }
}

private class SearchTag(var searching: Boolean = false, val progressDrawable: CircularProgressDrawable)
