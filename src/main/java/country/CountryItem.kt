/*
 * Turns an ordered country list into list rows in which only the first row of each run of equal
 * categories shows a marker. That marker is a star for the "*" category and the category text for
 * any other. toItems works out the flag by comparing each category with the previous one, and
 * bindBinding reads the flag through the two should methods.
 */
package country

import com.velrilia.mobility.app.country.api.model.Country
import listbinding.CardItemBinding
import res.ids.views.LayoutIds
import ui.recycler.binding.ViewBindingItem
import android.view.View

data class CountryItem(
    val country: Country,
    val shouldDisplayFirstChar: Boolean
) : ViewBindingItem<CardItemBinding>() {
    override fun getLayout(): Int {
        return LayoutIds.countryItem
    }

    override fun createBinding(view: View): CardItemBinding {
        return CardItemBinding.bind(view)
    }

    override fun CardItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        star.visibility = if (shouldShowStar()) View.VISIBLE else View.GONE
        category.visibility = if (shouldShowCategory()) View.VISIBLE else View.GONE
        category.text = country.category
        captionView.text = country.countryName
        subtitleView.text = country.countryCode
    }

    fun shouldShowStar() = shouldDisplayFirstChar && country.category.equals("*", true)

    fun shouldShowCategory() = shouldDisplayFirstChar && !country.category.equals("*", true)

    companion object {
        fun toItems(countries: List<Country>): List<CountryItem> {
            val items = ArrayList<CountryItem>(countries.size)

            // For example, the categories *, *, A, A, B yield the flags true, false, true, false,
            // true. The comparison is case-sensitive, so a and A start separate groups.
            var prevCat = ""
            countries.forEach {
                val cat = it.category
                items += CountryItem(it, !prevCat.contentEquals(cat))
                prevCat = cat
            }

            return items
        }
    }
}
