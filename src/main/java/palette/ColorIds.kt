package palette

/** Colour resources of the wallet activity rows' amounts (app/paging2/ProductViewHolder). */
object ColorIds {
    val colorDefault = android.R.color.black
    val colorGreen = android.R.color.holo_green_dark
    /** Home carousel header chip text (app/carousel/items/CarouselHeaderItem). */
    val headerTextColors = dk.velrilia.projects.dart.R.color.header_text_colors
}
