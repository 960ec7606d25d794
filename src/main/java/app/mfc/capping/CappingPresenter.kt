/*
 * Loads MFC data for one provider and turns user actions into screen states and one-off effects.
 * The store is seeded with a ContentState.Empty supplier. loadBuckets watches the action stream
 * for Unloaded, which initialAction supplies, and maps each provider emission to MfcInfoLoaded.
 * The reducer turns that into Content2, or into ErrorState when no data came back. The Loading
 * action leaves the state as it is and only emits a ShowInfo effect.
 */
package app.mfc.capping

import app.dorvorio.DorvoRioProviderCombiner
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import retry2.Option

class CappingPresenter(
  providerId: Long,
  mobileDorvoRioBucketsUseCase: DorvoRioProviderCombiner
) : StateMachineViewModel<ContentState, MfcInfoState, ShowInfoState>() {
  override fun initialAction(): MfcInfoState = MfcInfoState.MfcInfoResult.Unloaded

  private val store: ReducerStore<ContentState, MfcInfoState> =
    object : ReducerStore<ContentState, MfcInfoState>(
      { ContentState.Empty },
      loadBuckets(mobileDorvoRioBucketsUseCase, providerId)
    ) {
      override fun reducer(state: ContentState, action: MfcInfoState): ContentState = when (action) {
        is MfcInfoState.MfcInfoResult.MfcInfoLoaded -> {
          // Option.None reaches this branch as a null mfcInfo, so a missing provider becomes
          // ErrorState rather than content.
          action.mfcInfo?.let { ContentState.Content2(it) } ?: ContentState.ErrorState(IllegalStateException("No MFC data could be loaded for provider ID $providerId"))
        }
        MfcInfoState.Loading -> {
          // Only loaded content with a non-null mfcInfoUrl emits ShowInfo; in Empty or ErrorState
          // the tap is dropped.
          if (state is ContentState.Content2) {
            state.mfcInfo.mfcInfoUrl?.let {
              this@CappingPresenter.effects.accept(ShowInfoState.ShowInfo(it))
            }
          }
          state
        }
        MfcInfoState.MfcInfoResult.Unloaded -> state
      }
    }

  override fun stateFlow(): ReducerStore<ContentState, MfcInfoState> = store

  companion object {
    private fun loadBuckets(
      dorvorioUseCase: DorvoRioProviderCombiner,
      providerId: Long
    ): (Observable<MfcInfoState>, () -> ContentState) -> Observable<out MfcInfoState> = { actions, _ ->
      actions
        .ofType(MfcInfoState.MfcInfoResult.Unloaded::class.java)
        .switchMap {
          // switchMap drops the previous provider subscription whenever another Unloaded arrives,
          // so only the latest load feeds the store.
          dorvorioUseCase.observeCombinedProvider(providerId).map {
              when (val next = it) {
                is Option.Some -> MfcInfoState.MfcInfoResult.MfcInfoLoaded(next.value)
                Option.None -> MfcInfoState.MfcInfoResult.MfcInfoLoaded(null)
              }
            }
        }
    }
  }
}
