package selretor

import android.view.View
import playerbinding.ScrollFormBinding

/**
 * Binds an already inflated root view to a ScrollFormBinding through a companion factory.
 */
abstract class ScrollLayout {
  companion object Factory {
    fun bind(root: View): ScrollFormBinding = ScrollFormBinding.bind(root)
  }
}
