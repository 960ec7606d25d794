/*
 * Groups a full and short name with a list of counted items.
 */
package app.ticket

data class InspectionInfo(
    val name: String,
    val nameShort: String,
    val items: List<CountedItem>
)
