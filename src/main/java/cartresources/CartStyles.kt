package cartresources

/** Default style of the cart widgets (CartTotalView): none, the layout's own attributes apply. */
object CartStyles {
    const val DEFAULT_STYLES = 0
}
