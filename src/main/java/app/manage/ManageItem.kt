/*
 * A list row that shows a title taken from a string resource and runs the given callback when the
 * row is tapped.
 */
package app.manage

import android.view.View
import app.ui.binding5.TitleBinding
import layouts.LayoutResources
import ui.recycler.binding.ViewBindingItem

data class ManageItem(
  val title: Int,
  val onClick: () -> Unit,
) : ViewBindingItem<TitleBinding>() {

  override fun getLayout(): Int = LayoutResources.item_manage

  override fun TitleBinding.bindBinding(position: Int, payloads: List<Any>) {
    root.setOnClickListener {
      onClick()
    }
    titleView.text = root.context.getString(title)
  }

  override fun createBinding(view: View): TitleBinding = TitleBinding.bind(view)
}
