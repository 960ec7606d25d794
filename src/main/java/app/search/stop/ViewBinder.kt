/*
 * Binds an existing root view to its generated SearchBinding.
 */
package app.search.stop

import android.view.View
import app.binding4.SearchBinding

abstract class ViewBinder {

  companion object {
    fun bind(root: View): SearchBinding = SearchBinding.bind(root)
  }
}
