/*
 * Holds a status, the item models (empty by default) and whether the position should reset (false
 * by default).
 */
package app.carousel

data class CarouselListState<ItemModel>(
    val state: ResultStatus,
    val itemModels: List<ItemModel> = emptyList(),
    val shouldResetPosition: Boolean = false,
)
