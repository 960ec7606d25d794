/*
 * Binds JourneyDetailBinding to a given root view, using the same call as the controller's
 * createBinding.
 */
package qrcode

import android.view.View
import databinding.JourneyDetailBinding

abstract class ViewFactoryHolder {
    companion object {
        fun provideBinding(root: View): JourneyDetailBinding {
            return JourneyDetailBinding.bind(root)
        }
    }
}
