/*
 * Binds an already inflated search view root to its SearchBinding. The class is abstract and has
 * only a companion, so callers use ViewBinder.bind without creating an instance.
 */
package app.search3

import android.view.View
import app.binding4.SearchBinding

//=====================================================================================================================
// VIEWBINDER
//=====================================================================================================================
abstract class ViewBinder {
    companion object {
        fun bind(root: View): SearchBinding {
            return SearchBinding.bind(root)
        }
    }
}
