package nav

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation

/** The NavController of the navigation graph hosting a view (the e-mail password screens). */
object NavigationLookup {
    fun find(view: View): NavController = Navigation.findNavController(view)
}
