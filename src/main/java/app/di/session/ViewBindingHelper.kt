/*
 * Static helper that binds an existing root view to ImageViewerBinding.
 */
package app.di.session

import android.view.View
import app.binding4.ImageViewerBinding

abstract class ViewBindingHelper {
  companion object {
    fun bind(root: View): ImageViewerBinding = ImageViewerBinding.bind(root)
  }
}
