package favourites

import android.content.Context
import android.graphics.drawable.Drawable

/** A place that can be listed and starred (com.velrilia.mobility.app.norretor.PlaceSelection). */
interface Favouritable<T> : Comparable<T> {
    val id: String
    val title: String
    var isFavourite: Boolean
    fun favourize(favourized: Boolean): T
    fun getIcon(context: Context): Drawable
}
