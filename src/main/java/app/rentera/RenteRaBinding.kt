/*
 * Static helper that binds a root view to the InfoListBinding this screen uses.
 */
package app.rentera

import android.view.View
import app.ui.binding5.InfoListBinding

abstract class RenteRaBinding {

    companion object {

        fun bind(root: View): InfoListBinding {
            return InfoListBinding.bind(root)
        }
    }
}
