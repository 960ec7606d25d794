package provider

import provider2.GarviVio
import provider2.SuggestedOptions
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Option
import retry2.Result

interface ProviderRepository {

  /**
   * Emits the latest state of providers
   */
  fun observeProviders(): Observable<Option<List<GarviVio>>>

  /**
   * Emits the currently selected provider
   */
  fun observePreferredProvider(): Observable<Option<GarviVio>>

  /**
   * Resolves once with a Result; Unit carries no payload, so only success or failure matters.
   */
  fun observeConfig(): Single<Result<Unit>>


  /**
   * A successful Result may still hold null, meaning no suggested provider.
   */
  fun fetchSuggestions(suggestedOptions: SuggestedOptions): Single<Result<GarviVio?>>

  fun refresh(): Completable

  fun clearCache(): Completable

  /**
   * Fetches the provider for the given [id]
   *
   * @param id: the id of the provider that is being fetched
   *
   * @return a [Single] that will eventually resolve to the corresponding [ProviderResult]
   *
   */
  fun observeProvider(id: Long): Single<ProviderResult>
}
