/*
 * Shows one vehicle as a list row with its headsign, short code and an optional icon, and calls
 * the given callback when the row is tapped.
 */
package app.featured

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding4.IconTextBinding
import app.image.ImageLoadListener
import app.image.loadUrl
import app.norretor.model.Vehicle
import dk.velrilia.projects.dart.R
import ui.recycler.binding.ViewBindingItem

class FeaturedVehicleItem(
    private val vehicle: Vehicle,
    private val onFeaturedVehiclePressed: () -> Unit
) : ViewBindingItem<IconTextBinding>() {
    override fun IconTextBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        // For example, headSign "Airport" and shortCode "5A" read "Airport — 5A".
        binding.labelText.text = "${vehicle.headSign} \u2014 ${vehicle.shortCode}"

        // Visibility is set on both paths on each bind, so no icon state carries over from an
        // earlier vehicle.
        binding.icon.isGone = vehicle.iconUrl == null
        vehicle.iconUrl?.let { url ->
            binding.icon.isVisible = true
            binding.icon.loadUrl(
                url,
                listener = object : ImageLoadListener {
                    override fun onSuccess() {}
                    // A failed load hides the icon instead of leaving an empty slot.
                    override fun onError(exception: Exception) {
                        binding.icon.isGone = true
                    }
                }
            )
        }

        binding.root.setOnClickListener(::onItemClicked)
    }

    private fun onItemClicked(view: View) {
        onFeaturedVehiclePressed.invoke()
    }

    override fun createBinding(itemView: View) = IconTextBinding.bind(itemView)

    override fun getLayout() = R.layout.icon_text
}
