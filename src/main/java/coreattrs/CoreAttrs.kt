package coreattrs

/** Theme attributes read as coreattrs.CoreAttrs (app/paging2/ProductViewHolder: a debit amount's colour). */
object CoreAttrs {
    val redAmountColorAttr = android.R.attr.colorError
}
