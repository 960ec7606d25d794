/*
 * Collects the views of one stop card: name, code, icon, favourite toggle, a divider and the
 * container that holds the departure rows. The card's empty, loading and error views and its
 * action button sit beside that container. One binding therefore reaches every state the card can
 * show.
 */
package app.ui.binding3

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import dk.velrilia.projects.dart.R

/** View binding of layout carousel_stop_item: one stop card of the home stops carousel (CarouselStopItem). */
class CarouselStopItemBinding private constructor(
    private val rootView: View,
    @JvmField val lblName: TextView,
    @JvmField val lblCode: TextView,
    @JvmField val icon: ImageView,
    @JvmField val favoriteWidget: NorreTorFavoriteWidget,
    @JvmField val divider: View,
    @JvmField val departuresContainer: LinearLayout,
    @JvmField val lblEmpty: TextView,
    @JvmField val loadingIndicator: ProgressBar,
    @JvmField val errorTitle: TextView,
    @JvmField val errorDescription: TextView,
    @JvmField val btnAction: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = CarouselStopItemBinding(
            view, view.findViewById(R.id.stop_name), view.findViewById(R.id.stop_code), view.findViewById(R.id.stop_icon),
            view.findViewById(R.id.stop_favorite), view.findViewById(R.id.stop_divider), view.findViewById(R.id.stop_departures),
            view.findViewById(R.id.stop_empty), view.findViewById(R.id.stop_loading), view.findViewById(R.id.stop_error_title),
            view.findViewById(R.id.stop_error_description), view.findViewById(R.id.stop_action),
        )
    }
}
