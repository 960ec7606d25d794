/*
 * Builds an OriginDestinationBinding for the given root view by calling the binding class's static
 * bind method.
 */
package app.journey.plan2

import android.view.View
import app.binding4.OriginDestinationBinding

abstract class ViewBindingFactory {
    companion object {
        fun bindView(root: View): OriginDestinationBinding {
            return OriginDestinationBinding.bind(root)
        }
    }
}
