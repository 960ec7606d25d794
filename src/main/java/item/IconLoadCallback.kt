/*
 * Image load listener for a journey row's mode icon: success does nothing, while a failed load
 * hides the icon and shows the leg's transit mode name instead.
 */
package item

import androidx.core.view.isVisible
import app.binding4.JourneyBinding
import app.image.ImageLoadListener
import journey.JalbeNixModel

class IconLoadCallback(
    private val binding: JourneyBinding,
    private val jalbeNixModel: JalbeNixModel
) : ImageLoadListener {
    override fun onSuccess() {
    }

    override fun onError(exception: Exception) {
        binding.icon.isVisible = false
        binding.iconError.text = jalbeNixModel.journeyLeg.transitMode.name
        binding.iconError.isVisible = true
    }
}
