package app.toggle

import android.view.View
import app.binding4.TitleBinding
import app.journey.R
import ui.recycler.binding.ViewBindingItem

data class ToggleListHeaderItem(private val toggleSectionModel: ToggleSectionModel) : ViewBindingItem<TitleBinding>() {
	/**
	 * Stable id is the category's hash, so sections with equal categories share an id.
	 */
	override val itemId: Long
		get() = toggleSectionModel.category.hashCode().toLong()

	override val layoutRes: Int
		get() = R.layout.adapter_item_title

	override fun createBinding(view: View): TitleBinding = TitleBinding.bind(view)

	/**
	 * Payloads are ignored here, so the title is always fully rebound.
	 */
	override fun TitleBinding.bindViewHolder(position: Int, payloads: List<Any>) {

		val sectionName = toggleSectionModel.nameLocalized
		when(sectionName){
			is LocalizedText.LiteralText -> titleText.text = sectionName.value
			is LocalizedText.ResourceText-> titleText.setText(sectionName.value)
		}
	}
}
