/*
 * A home button with a fixed look. populateButton applies only bundled resources and never
 * suspends, so the inherited bind fills the button at once. The id passed in is returned as the
 * list item id.
 */
package app.home.widget

import androidx.appcompat.content.res.AppCompatResources
import com.jakewharton.rxrelay2.Relay
import app.ext.resolveColorResourceId
import drawables.DrawableIds
import app.resources.ResourceIds
import app.res.ids.StyleIds
import com.google.android.material.button.MaterialButton
import io.reactivex.internal.disposables.DisposableContainer

class StaticHomeButtonItem(private val id: Long, clickRelay: Relay<Unit>, disposableScope: DisposableContainer) :
    AbstractHomeButtonItem(clickRelay, disposableScope) {
    override suspend fun populateButton(button: MaterialButton) {
        // Resolves the theme's colorPrimary attribute to a color resource id, then loads that
        // resource's color state list as the icon tint.
        button.setIconTint(AppCompatResources.getColorStateList(button.context, button.context.resolveColorResourceId(androidx.appcompat.R.attr.colorPrimary)))
        button.setTextAppearance(StyleIds.homeButtonText)
        button.setText(ResourceIds.staticHomeButtonTitle)
        button.setIconResource(DrawableIds.staticHomeButtonIcon)
        button.setBackgroundResource(DrawableIds.homeButtonBackground)
    }

    override fun getId(): Long = id
}
