package panelresources

/** The row type of the map control panel lists: the row layout (package panelitems). */
object DividerStyle {
    val ITEM_TYPE = R.layout.panel_list_item
}
