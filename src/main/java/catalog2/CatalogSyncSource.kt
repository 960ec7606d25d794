/*
 * Exposes a Completable that syncs the catalog and an Observable of optional catalog models.
 */
package catalog2

import io.reactivex.Completable
import io.reactivex.Observable
import com.gojuno.koptional.Optional

interface CatalogSyncSource {
    val syncCompletable: Completable
    val stateStream: Observable<Optional<CatalogModel>>
}
