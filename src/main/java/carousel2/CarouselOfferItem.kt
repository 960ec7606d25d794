/*
 * Renders one offer card from a `ResultItem`. Its category is supplied by the caller rather than
 * derived. Binding loads the offer image sized to the image view's layout height, fills in the
 * title and date text, and wires both the card root and the offer button to push the same
 * `ResultItem` into the relay. The list id comes from the offer's `uniqueId`, while equality
 * compares the offer and the category together. The factory gives every item in one call the same
 * category and relay.
 */
package carousel2

import android.view.View
import app.carousel.ResultItem
import app.image.loadScaledToHeight
import app.lifecycle.LayoutIds
import app.ui.binding3.CarouselOfferBinding
import properties.Categorizable
import com.jakewharton.rxrelay2.Relay
import ui.recycler.binding.ViewBindingItem

class CarouselOfferItem(
    private val carouselOffer: ResultItem,
    override val category: String,
    private val carouselOfferClickRelay: Relay<ResultItem>,
) : ViewBindingItem<CarouselOfferBinding>(), Categorizable {

    override fun createBinding(view: View): CarouselOfferBinding = CarouselOfferBinding.bind(view)

    override fun CarouselOfferBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        val offerResponse = carouselOffer.offer

        // The target height is the image view's layout-parameter height, so the image is scaled to
        // the size set in the layout.
        binding.offerImage.loadScaledToHeight(imageUrl = offerResponse.image, targetHeight = binding.offerImage.layoutParams.height)
        binding.offerTitle.text = offerResponse.title
        binding.offerDateInfo.text = offerResponse.dateInfo

        // Both listeners are reset on each bind and emit the same `carouselOffer`, so either tap
        // has the same effect.
        binding.root.setOnClickListener(::onRootClick)
        binding.offerButton.setOnClickListener(::onOfferClick)
        binding.root.clipToOutline = true
    }

    /**
     * The id comes only from the offer, so two items holding the same offer under different
     * categories share one id but are not equal.
     */
    override fun getId(): Long = carouselOffer.offer.uniqueId

    override fun getLayout(): Int = LayoutIds.carouselOfferItem

    override fun equals(other: Any?): Boolean {
        return this === other || other != null && javaClass == other.javaClass
                && carouselOffer == (other as CarouselOfferItem).carouselOffer
                && category == other.category
    }

    override fun hashCode(): Int = 31 * carouselOffer.hashCode() + category.hashCode()

    private fun onRootClick(view: View) {
        carouselOfferClickRelay.accept(carouselOffer)
    }

    private fun onOfferClick(view: View) {
        carouselOfferClickRelay.accept(carouselOffer)
    }

    companion object Factory {
        fun createItems(carouselOffers: List<ResultItem>, category: String, eventBehaviorRelay: Relay<ResultItem>): List<CarouselOfferItem> {
            // Presized to the input; order is kept and an empty input yields an empty list.
            return carouselOffers.mapTo(ArrayList(carouselOffers.size)) {
                CarouselOfferItem(carouselOffer = it, category = category, carouselOfferClickRelay = eventBehaviorRelay)
            }
        }
    }
}
