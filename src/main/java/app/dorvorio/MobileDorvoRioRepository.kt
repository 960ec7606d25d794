/*
 * Loads capping DTOs from MobileDorvoRioApi into a repository built by createRepository and
 * exposes them as domain MobileDorvoRioInfo lists. observeResult returns stateHolder.fetchSync(),
 * and fetchItems returns states, which is derived from stateHolder.state.
 */
package app.dorvorio

import app.cache.Repository
import app.di5.RemoteDataSource
import app.mfc.MobileDorvoRioApi
import app.mfc.toCappingInfo
import app.state.UiState
import com.velrilia.mobility.app.mfc.data.api.dto.MobileDorvoRioInfoDTO
import data.cache.createRepository
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry2.Option
import retry2.Result
import retry2.mapToResult

internal class MobileDorvoRioRepository(private val mobileDorvoRioApi: MobileDorvoRioApi) : RemoteDataSource {

    override fun observeResult(): Single<Result<Unit>> {
        return stateHolder.fetchSync()
    }

    override fun fetchItems(): Observable<Option<List<MobileDorvoRioInfo>>> {
        return states
    }

    private val stateHolder: Repository<List<MobileDorvoRioInfoDTO>> = createRepository(default) {
        // The request runs on the io scheduler. mapToResult and ContentResultMapper then reduce
        // the response to a Result of the bare DTO list.
        mobileDorvoRioApi.fetchMobileDorvoRioInfo(it).subscribeOn(Schedulers.io()).mapToResult().map(ContentResultMapper())
    }

    /**
     * This initializer reads stateHolder, so it must stay below it. Loading states are filtered
     * out, so subscribers see None only for Uninitialized.
     */
    private val states: Observable<Option<List<MobileDorvoRioInfo>>> = stateHolder.state.filter { it !is UiState.Loading }.map { it.toFareCappings() }

    private fun UiState<List<MobileDorvoRioInfoDTO>>.toFareCappings(): Option<List<MobileDorvoRioInfo>> = when(this) {
        // A Content with a null value maps to an empty list, so None never stands for empty data.
        UiState.Uninitialized,
        UiState.Loading -> Option.None
        is UiState.Content -> Option.Some(value?.map { it.toCappingInfo() } ?: emptyList())
    }

}
