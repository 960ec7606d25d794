package properties

/** A carousel item that belongs to a named section (CarouselSectionItem/CarouselRecyclerViewItem filter and scroll by it). */
interface Categorizable {
    val category: String?
}
