package app.di5

import dorvorio.MobileDorvoRioInfo
import io.reactivex.A_2
import io.reactivex.s_2
import retry2.Option
import retry2.Result

interface RemoteDataSource {
    /**
     * Option separates "no list" from an empty list of fare capping entries.
     */
    fun fetchItems(): s_2<Option<List<MobileDorvoRioInfo>>>
    fun observeResult(): A_2<Result<Unit>>
}
