/*
 * Wraps CartBinding.bind so callers can bind a cart root view.
 */
package app.cart.mvi

import android.view.View
import app.binding.CartBinding

abstract class ViewBinder {

  companion object {
    fun bind(root: View): CartBinding = CartBinding.bind(root)
  }
}
