package country

import preselect.Direction

/** Keys of the country picker's result: the picked country is left under the key CountryCodeView writes it with. */
object CountryResultKey {
    @JvmField
    val SELECTED_COUNTRY = Direction.COUNTRY_CODE
}
