/*
 * Binds a root view to ListScreenBinding through a companion call, with no instance of this
 * abstract class.
 */
package app.countrycode

import android.view.View
import listbinding.ListScreenBinding

abstract class CountryCodeBinder {
    companion object {
        fun bind(root: View): ListScreenBinding = ListScreenBinding.bind(root)
    }
}
