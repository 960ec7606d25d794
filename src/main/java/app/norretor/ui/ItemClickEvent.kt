package app.norretor.ui

import com.velrilia.mobility.app.norretor.PlaceSelection

/** A tap on a suggestion row's own action: open (Other, e.g. edit home/work) or Remove. */
data class ItemClickEvent(val selection: PlaceSelection, val type: Type) {
    sealed class Type {
        object Other : Type()

        object Remove : Type()
    }
}
