package app.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Check if the [RecyclerView] has an item decoration.
 *
 * @param decorator the item decoration to check
 */
fun RecyclerView.hasItemDecoration(decorator: RecyclerView.ItemDecoration): Boolean {
    // Matches by identity (===), so an equal but distinct decoration instance is not found.
    var i = 0
    val count = itemDecorationCount
    while (i < count) {
        if (getItemDecorationAt(i) === decorator) {
            return true
        }
        i++
    }
    return false
}
