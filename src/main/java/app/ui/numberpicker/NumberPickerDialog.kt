/*
 * Shows a dialog controller with a number picker from 0 to 99 and reports the chosen number back
 * to the controller that opened it. create checks that the target controller implements Listener
 * and stores the request code, start value, title and optional extra bundle in the arguments,
 * which the constructor reads back. Once the view exists, the target is looked up as the listener;
 * the confirm button passes the request code, picked value and extra bundle to it, and onDismiss
 * reports the request code as dismissed.
 */
package app.ui.numberpicker

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.NumberPicker
import app.ext.announce
import app.base.BaseBindingFragment
import app.controller.BaseDialogController
import app.ext.hideSoftKeyboard
import dk.velrilia.projects.dart.R
import app.ui.binding3.PickerButtonBinding
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

class NumberPickerDialog(args: Bundle) : BaseBindingFragment<PickerButtonBinding>(args), BaseDialogController {

    /**
     * Both callbacks carry the request code that was given to create.
     */
    interface Listener {
        fun onNumberPickerDismissed(requestCode: Long) {}

        fun onNumberPicked(requestCode: Long, number: Int, extraParams: Bundle?)
    }

    private var requestCode: Long = -1

    init {
        requestCode = args.getLong("key.requestCode")
    }

    interface Component : AndroidInjector<NumberPickerDialog> {
        abstract class InjectorFactory : AndroidInjector.Factory<NumberPickerDialog>
    }

    override val layoutId = R.layout.layout_number_picker

    private val defaultValue: Int = args.getInt("key.defaultValue")

    private val title: String? = args.getString("key.title")

    private var listener: Listener? = null

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)

        // Null when the target is not a Listener, in which case the confirm button delivers
        // nothing.
        listener = targetControllerOf() as? Listener

        with(requireNotNull(binding)) {
            // A do-nothing click listener makes the content layout clickable, so taps on it are
            // consumed there.
            contentLayout.setOnClickListener {}
            // The extra bundle is null when create was given none, since it is only stored when
            // present.
            secondButton.setOnClickListener {
                listener?.onNumberPicked(
                    this@NumberPickerDialog.requestCode,
                    numberPicker.value,
                    this@NumberPickerDialog.args.getBundle("key.extraParam")
                )
                contentLayout.hideSoftKeyboard()
                dismiss()
            }
            firstButton.setOnClickListener {
                contentLayout.hideSoftKeyboard()
                dismiss()
            }
            numberPicker.apply {
                minValue = 0
                maxValue = 99
                value = defaultValue
                // Keeps the picker's text field from taking focus, so the value is changed by
                // scrolling rather than typing.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            }
            valueText.text = this@NumberPickerDialog.title
            contentLayout.announce(this@NumberPickerDialog.title.orEmpty())
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Asks accessibility services to treat the picker as focused each time the view attaches.
        binding?.numberPicker?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun createBinding(view: View): PickerButtonBinding = PickerButtonBinding.bind(view)

    override val dialogController: Controller get() = this

    override fun showDialog(router: Router, routerTransaction: RouterTransaction) = addDialogIfAbsent(router, routerTransaction)

    override fun handleBack(): Boolean {
        // Back closes the dialog and returns true so the back press is not handled further.
        dismiss()
        return true
    }

    override fun onDismiss() {
        listener!!.onNumberPickerDismissed(requestCode)
    }

    companion object {
        fun create(
            targetController: Controller,
            requestCode: Long,
            initialValue: Int,
            extraParamsToReturn: Bundle?,
            title: String?
        ): NumberPickerDialog {
            // Fails at creation rather than leaving the button callbacks without a receiver later.
            if (targetController !is Listener) {
                throw RuntimeException(
                    "targetController should implement NumberPickerController.Listener to support " +
                            "click events"
                )
            }
            return NumberPickerDialog(Bundle().also {
                it.putLong("key.requestCode", requestCode)
                it.putInt("key.defaultValue", initialValue)
                it.putString("key.title", title)
                if (extraParamsToReturn != null) it.putBundle("key.extraParam", extraParamsToReturn)
            }).also { it.setTargetController(targetController) }
        }
    }
}
