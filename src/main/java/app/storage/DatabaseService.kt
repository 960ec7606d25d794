package app.storage

import app.transit2.FavourizedItem
import io.reactivex.Flowable

/** The app's local database (implemented by app.welriro.service.WelriRoDatabaseService). */
interface DatabaseService {
    fun observeFavourites(type: FavourizedItem.ItemType): Flowable<List<FavourizedItem>>
    fun upsertFavourite(favourizedItem: FavourizedItem)
    fun invalidate(type: FavourizedItem.ItemType)
}
