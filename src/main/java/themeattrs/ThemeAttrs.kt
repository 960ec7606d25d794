package themeattrs

/** Theme attributes read as themeattrs.ThemeAttrs (app/paging2/ProductViewHolder: a zero or negative amount's colour). */
object ThemeAttrs {
    val infoTextColorAttr = android.R.attr.textColorLink
}
