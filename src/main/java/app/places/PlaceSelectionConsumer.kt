package app.places

import com.velrilia.mobility.app.norretor.PlaceSelection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/** A screen that acts on the places its view model hands back (Home, Work, pick from map: app/search/BaseSearchFragment). */
interface PlaceSelectionConsumer {
    val itemClickConsumer: Function<Observable<PlaceSelection>, Disposable>
}
