/*
 * Remote source that streams optional item lists and emits one result signal.
 */
package app.di5

import dorvorio.MobileDorvoRioInfo
import io.reactivex.Single
import io.reactivex.Observable
import retry2.Option
import retry2.Result

interface RemoteDataSource {
    fun fetchItems(): Observable<Option<List<MobileDorvoRioInfo>>>
    fun observeResult(): Single<Result<Unit>>
}
