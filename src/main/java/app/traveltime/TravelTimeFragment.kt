/*
 * Keeps one ZonedDateTime, start, that every control reads or writes. The title shows its day, and
 * the time picker opens at its hour and minute. The date picker's answer replaces only its date,
 * and Done joins it with the picked time. The Depart and Arrive tabs take their first selection
 * from the args and are read back by position.
 */
package app.traveltime

import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.TimePickerDialogBinding
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getResultLiveData
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.navigateWithDirections
import app.conductor.nav.setNavigationResultX
import app.journey2.DatePickerRoute
import app.journey2.TravelTimePickerRoute
import app.res.LayoutIds
import com.velrilia.mobility.app.norretor.TravelCriteria
import androidx.lifecycle.findViewTreeLifecycleOwner
import dk.velrilia.projects.dart.R
import org.joda.time.DateTime
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The travel time picker (route TravelTimePickerRoute): "Depart at" / "Arrive by" and the time of the start day. Done returns a
 * TravelTimePickerRoute.TravelTimeResult under "TravelTimeResult" to returnResultToRoute; back, close and cancel return nothing.
 * The title shows the day; a tap on it opens the date picker (DatePickerRoute), whose day returns under "DateTimeResult".
 */
class TravelTimeFragment(args: Bundle) : BaseBindingFragment<TimePickerDialogBinding>(args) {

    override val layoutId: Int = LayoutIds.timePickerDialog

    override fun createBinding(view: View): TimePickerDialogBinding = TimePickerDialogBinding.bind(view)

    /**
     * Millis from the args are read in the device's zone. Without them the picker opens at the
     * current time.
     */
    private var start: ZonedDateTime = TravelTimePickerRoute.parseStartDateTime(args)
        ?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it.millis), ZoneId.systemDefault()) } ?: ZonedDateTime.now()

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val binding = requireNotNull(binding)
        val showDay = { binding.titleText.text = DateUtils.formatDateTime(view.context, start.toInstant().toEpochMilli(),
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE) }
        showDay()
        val route = requireNotNull(getRouteFromDeepLink())
        binding.titleText.setOnClickListener {
            // Saves the picked time into start first, so it goes to the date picker and comes back
            // when onViewCreated sets the picker from start.
            start = start.withHour(binding.timePicker.hour).withMinute(binding.timePicker.minute)
            findNavControllerForFragment()?.navigateWithDirections(DatePickerRoute(route, DateTime(start.toInstant().toEpochMilli())))
        }
        view.getResultLiveData<DateTime>(route, "DateTimeResult").observe(requireNotNull(view.findViewTreeLifecycleOwner())) {
            // Only the date changes: a start at 14:30 stays at 14:30 on the new day. Joda's
            // monthOfYear runs 1 to 12, as LocalDate.of expects.
            start = start.with(java.time.LocalDate.of(it.year, it.monthOfYear, it.dayOfMonth))
            showDay()
        }
        val criteria = TravelTimePickerRoute.parseTravelCriteria(args) ?: TravelCriteria.DEPART_AT

        // Depart is tab 0 and Arrive is tab 1; the primary button reads that position back.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.travel_time_depart), criteria == TravelCriteria.DEPART_AT)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.travel_time_arrive), criteria == TravelCriteria.ARRIVE_AT)
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(view.context))
        binding.timePicker.hour = start.hour
        binding.timePicker.minute = start.minute

        val close = View.OnClickListener { findNavControllerForFragment()?.popBackStack() }
        binding.backButton.setOnClickListener(close)
        binding.closeButton.setOnClickListener(close)
        binding.secondaryButton.setOnClickListener(close)
        binding.primaryButton.setOnClickListener {
            // Seconds and nanos are zeroed, so a picker at 8 and 15 gives 08:15:00.000 on start's
            // day, in start's zone.
            val result = TravelTimePickerRoute.TravelTimeResult(
                start.withHour(binding.timePicker.hour).withMinute(binding.timePicker.minute).withSecond(0).withNano(0),
                if (binding.tabLayout.selectedTabPosition == 1) TravelCriteria.ARRIVE_AT else TravelCriteria.DEPART_AT
            )
            // The result is set on the route decoded from the args before the pop. The close
            // buttons pop without setting one.
            view.setNavigationResultX(TravelTimePickerRoute.decodeReturnRoute(args), result, "TravelTimeResult")
            findNavControllerForFragment()?.popBackStack()
        }
    }
}
