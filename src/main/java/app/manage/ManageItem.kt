package app.manage

import android.view.View
import app.ui.binding5.TitleBinding
import layouts.LayoutResources
import ui.recycler.binding.ViewBindingItem

/**
 * title is a string resource id, resolved to text only at bind time.
 */
data class ManageItem(
  val title: Int,
  val onClick: () -> Unit,
) : ViewBindingItem<TitleBinding>() {

  override val layoutId: Int
    get() = LayoutResources.item_manage

  override fun bindBinding(binding: TitleBinding, position: Int, payloads: List<Any>) {
    // Set on every bind, replacing the listener left on a recycled view.
    binding.root.setOnClickListener {
      onClick()
    }
    binding.titleView.text = binding.root.context.getString(title)
  }

  override fun createBinding(view: View): TitleBinding = TitleBinding.bind(view)
}
