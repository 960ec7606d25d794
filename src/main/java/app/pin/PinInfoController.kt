/*
 * Shows an informational PIN screen built on PinFragment with fixed info header, description and
 * note strings. It reworks the toolbar close action so that closing hides the keyboard and then
 * hands control back to the target controller.
 */
package app.pin

import android.os.Bundle
import app.ext.hideSoftKeyboard
import app.pin3.PinFragment
import databinding.PinBinding
import app.resources.R
import app.ui.setCloseNavigation
import app.ui6.Refreshable
import dagger.android.AndroidInjector
import navigation2.ControllerNavigator
import mu.KotlinLogging

class PinInfoController(args: Bundle) : PinFragment(R.string.pin_info_header, R.string.pin_info_description, R.string.pin_info_note, args) {

    /**
     * The close handler is installed here, and the binding must be a PinBinding or the cast
     * throws.
     */
    override fun hideIcon() {
        (binding!! as PinBinding).let { binding ->
            binding.toolbar.setCloseNavigation {
                binding.pin.hideSoftKeyboard()

                // A result-listener target takes priority, and only otherwise is the target tried
                // as a Refreshable.
                when (val target = targetController) {
                    is ControllerNavigator.ControllerResultListener -> target.onTargetController(this)
                    else -> {
                        // Falls back to refreshing the target; logs when it is missing or of another type.
                        val targetLogger = KotlinLogging.logger {}
                        val refreshable = targetController?.let {
                            // This check is the same as an instance check. A target of another
                            // type is logged and left untouched.
                            if (Refreshable::class.java.isAssignableFrom(it.javaClass)) {
                                it as Refreshable
                            } else {
                                targetLogger.warn { "$it does not implement interface of type=${Refreshable::class.java}" }
                                null
                            }
                        }
                        if (refreshable == null) {
                            targetLogger.debug { "$this targetController was null" }
                        }
                        refreshable?.onRefresh()
                    }
                }
            }
        }
    }

    interface Subcomponent : AndroidInjector<PinInfoController> {
        abstract class Builder : AndroidInjector.Factory<PinInfoController>
    }

}
