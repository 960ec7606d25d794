/*
 * List header row for a toggle section, showing the section's localized name in a title view.
 */
package app.toggle

import android.view.View
import app.binding4.TitleBinding
import app.journey.ui.R
import ui.recycler.binding.ViewBindingItem

data class ToggleListHeaderItem(private val toggleSectionModel: ToggleSectionModel) : ViewBindingItem<TitleBinding>() {
	/**
	 * The id is the category string's hash, so equal categories give equal ids.
	 */
	override fun getId(): Long = toggleSectionModel.category.hashCode().toLong()

	override fun getLayout(): Int = R.layout.adapter_item_title

	override fun createBinding(view: View): TitleBinding = TitleBinding.bind(view)

	override fun TitleBinding.bindBinding(position: Int, payloads: List<Any>) {

		val sectionName = toggleSectionModel.nameLocalized
		// Literal text is set as a string, while resource text is set by its resource id.
		when(sectionName){
			is LocalizedText.LiteralText -> titleText.text = sectionName.value
			is LocalizedText.ResourceText-> titleText.setText(sectionName.value)
		}
	}
}
