package app.payment3

import Vt.e_2
import java.util.Locale

interface LocaleSource {
    /**
     * getLocales yields a list, getLocale one Locale, each wrapped in e_2.
     */
    fun getLocales(): e_2<List<Locale>>
    fun getLocale(): e_2<Locale>
}
