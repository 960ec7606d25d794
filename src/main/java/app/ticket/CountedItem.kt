/*
 * Pairs an Item with an integer count, as listed in InspectionInfo.
 */
package app.ticket

data class CountedItem(val count: Int, val item: Item) {
}
