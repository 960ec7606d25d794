/*
 * Turns catalog events into recycler rows that show a folder's background image and name.
 * createItems maps each event's folder to an item under one shared category and callback.
 * bindBinding sends clicks on the card and on its action button to that callback, and starts the
 * image load. unbind clears the root click listener and cancels the pending image load before the
 * view is reused. Equality and hash use the category, the folder and the callback, while the id
 * comes from the folder alone.
 */
package carousel2

import android.view.View
import app.image.cancelForView
import app.image.loadUrl
import app.lifecycle.LayoutIds
import app.ui.binding3.CarouselCatalogEventBinding
import catalog2.CatalogFolder
import properties.Categorizable
import com.xwray.groupie.viewbinding.GroupieViewHolder
import app.carousel.CarouselCatalogEvent as CatalogEvent
import ui.recycler.binding.ViewBindingItem

class CarouselCatalogEventItem(
  private val cat: String,
  val folder: CatalogFolder,
  private val clickListener: (CarouselCatalogEventItem) -> Unit
) : ViewBindingItem<CarouselCatalogEventBinding>(), Categorizable {

  override val category: String
    get() = cat

  override fun getLayout(): Int {
    return LayoutIds.catalogEvent
  }

  override fun createBinding(view: View): CarouselCatalogEventBinding {
    return CarouselCatalogEventBinding.bind(view)
  }

  override fun CarouselCatalogEventBinding.bindBinding(position: Int, payloads: List<Any>) {
    // Both handlers pass this item rather than the folder, so the callback can read both folder
    // and category from it.
    root.setOnClickListener { clickListener(this@CarouselCatalogEventItem) }
    actionButton.setOnClickListener { clickListener(this@CarouselCatalogEventItem) }
    imgBg.loadUrl(folder.imageUrl)
    title.text = folder.name
    root.setClipToOutline(true)
  }

  override fun unbind(viewHolder: GroupieViewHolder<CarouselCatalogEventBinding>) {
    super.unbind(viewHolder)
    val binding = viewHolder.binding
    binding.root.setOnClickListener(null)
    binding.imgBg.cancelForView()
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is CarouselCatalogEventItem) return false

    if (cat != o.cat) return false
    if (folder != o.folder) return false
    // The callback takes part in equality, so items for the same folder and category differ when
    // their callback objects are not equal.
    if (clickListener != o.clickListener) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cat.hashCode()
    result = 31 * result + folder.hashCode()
    result = 31 * result + clickListener.hashCode()
    return result
  }

  override fun getId(): Long {
    // Only the folder id is used, so the same folder shown under two categories yields two items
    // with one id.
    return folder.id
  }

  override fun toString(): String {
    return "CarouselCatalogEventItem(cat=$cat, folder=$folder, clickListener=$clickListener)"
  }

  companion object {
    fun createItems(category: String, catalogEvents: List<CatalogEvent>,
                    clickListener: (CarouselCatalogEventItem) -> Unit): List<CarouselCatalogEventItem> {
      return catalogEvents.map { catalogEvent -> CarouselCatalogEventItem(category, catalogEvent.folder, clickListener) }
    }
  }
}
