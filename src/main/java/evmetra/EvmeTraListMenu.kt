package evmetra

import android.util.TypedValue
import androidx.appcompat.widget.Toolbar
import app.evmetra.AlertItemType
import dk.velrilia.projects.dart.R

/** The rider alerts list's row kinds (divider between alert rows). */
object AlertRowType {
    val ALERT = AlertItemType.ALERT
}

/** The rider alerts list's toolbar menu items (menu evmetra_list, in the list's layout). */
object EvmeTraMenu {
    val SETTINGS = R.id.evmetra_menu_settings
    val DONE = R.id.evmetra_menu_done
}

/** Theme colours for the toolbar's menu icons. */
object MenuTint {
    val PRIMARY = android.R.attr.colorPrimary
}

/** Tints the toolbar's menu icons with the theme colour [attr] (a [MenuTint]). */
fun Toolbar.setIconTint(attr: Int) {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) return
    for (i in 0 until menu.size()) menu.getItem(i).icon?.setTint(value.data)
}
