/*
 * Date-only picker dialog that reports its result in one of two ways, depending on how it was
 * opened: as a Conductor controller with a target controller, or as a route destination. The
 * constructor reads the return route and the start time from the bundle. onViewCreated wires the
 * buttons and seeds the DatePicker. The companion's onOkClicked and onCancelClicked then either
 * write a result to the return route and pop back to it, or, when there is no route, call the
 * listener and dismiss.
 */
package app.journey2

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.DatePickerDialogBinding
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.setNavigationResultX
import app.controller.BaseDialogController
import app.bundle.BundleBuilder
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import dk.velrilia.projects.dart.R
import org.joda.time.DateTime

class DatePickerFragment(bundle: Bundle) : BaseBindingFragment<DatePickerDialogBinding>(bundle),
    BaseDialogController {

    override val layoutId: Int = R.layout.date_picker_dialog
    /**
     * Taken from the route arguments; when null, the outcome goes to listener instead of through
     * navigation.
     */
    private val returnResultToRoute: String?

    private val initialDateTime: DateTime

    /**
     * Resolved in onViewCreated from targetController; it stays null when the target does not
     * implement DatePickerListener.
     */
    private var listener: DatePickerListener? = null

    init {
        returnResultToRoute = DatePickerRoute.decodeReturnRoute(args)
        // Without KEY_DATE_TIME (newInstance) or the route's dateTime the picker opens on the current time.
        val millis = bundle.getLong("KEY_DATE_TIME", bundle.getLong("dateTime", DateTime.now().millis))
        initialDateTime = DateTime(millis)
    }

    companion object{

        /**
         * The where clause makes the target both a Controller and a DatePickerListener, so the
         * cast in onViewCreated finds a listener. A null dateTime leaves KEY_DATE_TIME out, so the
         * picker opens on the current time.
         */
        fun <T> newInstance(targetController: T, dateTime: DateTime?): DatePickerFragment where T : Controller, T : DatePickerListener {
            val bundle = BundleBuilder(Bundle())
            dateTime?.let {
                bundle.putLong("KEY_DATE_TIME",dateTime.millis)
            }
            val fragment = DatePickerFragment(bundle.build())
            fragment.setTargetController(targetController)
            return fragment
        }

        fun onOkClicked(
            binding: DatePickerDialogBinding,
            datePickerFragment: DatePickerFragment,
            view: View,
            it: View
        ){
            val dateTime = datePickerFragment.initialDateTime
            // Only the date comes from the picker; hour and minute carry over from
            // initialDateTime, and seconds become zero. DatePicker months run 0 to 11 while Joda
            // uses 1 to 12, so a picked month 2 becomes March (3).
            val selectedDateTime = DateTime(
                binding.datePicker.year,
                binding.datePicker.month + 1,
                binding.datePicker.dayOfMonth,
                dateTime.hourOfDay,
                dateTime.minuteOfHour
            )
            if (datePickerFragment.returnResultToRoute != null) {
                // The result is set for the return route under the key DateTimeResult before the
                // back stack is popped to that route.
                view.setNavigationResultX(
                    datePickerFragment.returnResultToRoute!!,
                    selectedDateTime,
                    "DateTimeResult"
                )
                requireNotNull(datePickerFragment.findNavControllerForFragment()).popBackStack(
                    datePickerFragment.returnResultToRoute!!,
                    false,
                    false
                )
            } else {
                datePickerFragment.listener!!.onDateTimeSelected(selectedDateTime)
                datePickerFragment.dismiss()
            }
        }

        /**
         * Works like onOkClicked but sends no date: the route path only pops back, and the
         * listener path calls onCancel, whose default does nothing, then dismisses.
         */
        fun onCancelClicked(datePickerFragment: DatePickerFragment, it: View) {
            if (datePickerFragment.returnResultToRoute != null) {
                requireNotNull(datePickerFragment.findNavControllerForFragment()).popBackStack(
                    datePickerFragment.returnResultToRoute!!,
                    false,
                    false
                )
            } else {
                datePickerFragment.listener!!.onCancel()
                datePickerFragment.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val targetRouter: Controller? = targetController
        // as? yields null instead of throwing when the target is absent or is not a listener.
        listener = targetRouter as? DatePickerListener
        binding?.let { v ->
            val res = v.container.resources
            ViewCompat.setAccessibilityPaneTitle(
                v.container,
                res.getString(R.string.date_picker_title)
            )
            val fragment = this
            v.cancelButton.setOnClickListener {
                onOkClicked(v, fragment, view, it)
            }

            ViewCompat.replaceAccessibilityAction(
                v.cancelButton,
                AccessibilityActionCompat.ACTION_CLICK,
                res.getString(R.string.action_select),
                null
            )
            v.confirmButton.setOnClickListener {
               onCancelClicked(fragment, it)
            }

            // Days before today cannot be picked, while the 100 ms margin keeps today selectable.
            v.datePicker.minDate = System.currentTimeMillis() - 100

            // Joda monthOfYear runs 1 to 12 and updateDate takes 0 to 11, the reverse of the
            // conversion in onOkClicked.
            v.datePicker.updateDate(
                initialDateTime.year,
                initialDateTime.monthOfYear -1,
                initialDateTime.dayOfMonth
            )
        }
    }

    override fun createBinding(view: View): DatePickerDialogBinding {
        return DatePickerDialogBinding.bind(view)
    }

    override val dialogController: Controller
        get() = this

    override fun showDialog(router: Router, routerTransaction: RouterTransaction) = addDialogIfAbsent(router, routerTransaction)

    override fun onDismiss() {}

    /**
     * Unlike showDialog, which goes through addDialogIfAbsent, this pushes the controller with
     * fade transitions every time it is called.
     */
    fun showOn(router: Router) {
        router.pushController(
            RouterTransaction
                .with(this)
                .pushChangeHandler(FadeChangeHandler())
                .popChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * onCancel has an empty default, so a target only has to implement onDateTimeSelected.
     */
    interface DatePickerListener {
        fun onDateTimeSelected(dateTime: DateTime)
        fun onCancel() {}
    }
}
