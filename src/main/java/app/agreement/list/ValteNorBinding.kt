/*
 * Wraps ListScreenBinding.bind so callers can bind a list screen root view.
 */
package app.agreement.list

import android.view.View
import listbinding.ListScreenBinding

abstract class ValteNorBinding {
    companion object {
        fun bind(root: View): ListScreenBinding = ListScreenBinding.bind(root)
    }
}
