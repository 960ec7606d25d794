/*
 * Binds one sign-up card in a recycler list. It inflates LayoutIds.carouselSignUp, may force the
 * container height, fills the title from a string resource, and sends taps on the card or its
 * button into signUpRelay as Unit.
 */
package app.carousel.items

import properties.Categorizable
import com.jakewharton.rxrelay2.Relay
import app.lifecycle.LayoutIds
import app.image.createAlternatingSpannableFromResource
import app.resources.ResourceIds
import bindings.CarouselSignUpBinding
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import ui.recycler.binding.ViewBindingItem

/**
 * As a data class, it compares all four properties for equality, including the relay instance and
 * adjustedHeight.
 */
data class CarouselSignUpItem(
    override val category: String,
    val internalId: Long,
    val signUpRelay: Relay<Unit>,
    val adjustedHeight: Int?
) : ViewBindingItem<CarouselSignUpBinding>(), Categorizable {

    override fun getId(): Long = internalId

    override fun getLayout(): Int = LayoutIds.carouselSignUp
    override fun createBinding(view: View) = CarouselSignUpBinding.bind(view)

    override fun CarouselSignUpBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        // A null adjustedHeight leaves the container's height as it is. Any non-null value, 0
        // included, is written as the layout height in pixels.
        adjustedHeight?.let { newHeight ->
            binding.carouselItemContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                height = newHeight
            }
        }

        binding.title.text = createAlternatingSpannableFromResource(binding.root, ResourceIds.signUpText)

        // Both listeners push the same Unit, so a subscriber cannot tell which view was tapped.
        binding.root.setOnClickListener { signUpRelay.accept(Unit) }
        binding.signUpButton.setOnClickListener { signUpRelay.accept(Unit) }

        binding.root.clipToOutline = true
    }
}
