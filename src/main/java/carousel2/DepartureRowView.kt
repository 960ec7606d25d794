package carousel2

import android.content.Context
import android.text.format.DateFormat
import androidx.appcompat.widget.AppCompatTextView
import app.carousel.CarouselStopDeparture

/**
 * One departure row of a stop card (CarouselStopItem.addDepartureRows): route, head sign and the
 * expected (else scheduled) departure time. Written from its caller (no file in the tree held it).
 */
class DepartureRowView(context: Context) : AppCompatTextView(context) {
    fun bind(stopDeparture: CarouselStopDeparture) {
        val time = stopDeparture.departure.actual ?: stopDeparture.departure.scheduled
        text = "${stopDeparture.route.nameShort}  ${stopDeparture.trip.headSign}  ${DateFormat.getTimeFormat(context).format(time)}"
    }
}
