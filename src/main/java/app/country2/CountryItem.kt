/*
 * Turns countries into picker rows bound to the header layout. fromCountries walks the list in
 * order and sets a per-row display flag. bindBinding uses that flag to show the title text, or the
 * icon instead when the category is "*", and always fills the name and code texts.
 */
package app.country2

import android.view.View
import app.country.Country
import app.countrypicker.R
import app.agreement.binding.HeaderBinding
import ui.recycler.binding.ViewBindingItem

class CountryItem private constructor(val country: Country, private val shouldDisplayFirstChar: Boolean) :
    ViewBindingItem<HeaderBinding>() {

  companion object {
    /**
     * Categories A, A, B, A give the flags unset, set, set for the second to fourth rows, so only
     * input grouped by category gets one label per group.
     */
    fun fromCountries(countries: List<Country>): List<CountryItem> {
      val items = ArrayList<CountryItem>(countries.size)

      // The first letter is shown whenever the category differs from the previous country's.
      var prevChar = ""
      for (country in countries) {
        val category = country.category
        items.add(CountryItem(country, !prevChar.contentEquals(category)))
        prevChar = category
      }

      return items
    }
  }

  private fun isFirstCharShown(): Boolean {
    // Showing the label needs the flag and a category other than "*", ignoring case.
    return shouldDisplayFirstChar && !country.category.equals("*", ignoreCase = true)
  }

  private fun isStarShown(): Boolean {
    return shouldDisplayFirstChar && country.category.equals("*", ignoreCase = true)
  }

  override fun createBinding(view: View): HeaderBinding {
    return HeaderBinding.bind(view)
  }

  override fun HeaderBinding.bindBinding(position: Int, payloads: List<Any>) {
    apply {
      iconImage.visibility = if (isStarShown()) View.VISIBLE else View.GONE
      titleText.visibility = if (isFirstCharShown()) View.VISIBLE else View.GONE
      titleText.text = country.category
      statusText.text = country.countryName
      subtitleText.text = country.countryCode
    }
  }

  /**
   * The display flag is ignored, so two rows for the same country compare equal even if only one
   * shows its label.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as CountryItem
    return country == other.country
  }

  override fun hashCode(): Int {
    return country.hashCode()
  }

  override fun getLayout(): Int = R.layout.header

  override fun toString(): String {
    return "CountryItem(country=$country, shouldDisplayFirstChar=$shouldDisplayFirstChar)"
  }
}
