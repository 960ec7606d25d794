/*
 * Shows the favorites screen from a state stream and turns user input into FavoriteAction values.
 * Item clicks, favorite toggles, pull-to-refresh and debounced search text all go into one
 * PublishRelay, which actionStream exposes. States reach renderState through getDisposer.
 * renderState switches between the product list, the loading spinner and the empty message, and
 * replaces items through the Groupie adapter. Effects reach showEffect through effectReaction and
 * appear as toasts. The init block wires every listener at construction, but the adapter is
 * attached to the RecyclerView only when the first state is rendered.
 */
package app.favorites3

import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import feedbinding.FeedScreenBinding
import app.ext.orEmptyString
import app.favorite.FavoriteProductItem
import app.favorite2.FavoriteProductUiModel
import app.image.createAlternatingSpannableForView
import app.mvi.Screen
import app.mvi.UiBinder
import app.res.ids.StyleIds
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.expandTouchTarget
import app.ui.setColorSchemeThemeColors
import app.ui3.DividerItemDecoration
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

class ManageFavoriteProductViewImpl(
    private val binding: FeedScreenBinding,
) : Screen<FavoritesState, FavoriteAction, ViewEffect> {
  /**
   * intentRelay is declared below this block, but the click lambda only reads it when a click
   * happens, which is after construction.
   */
  private val adapter: GroupAdapter<GroupieViewHolder> = GroupAdapter<GroupieViewHolder>().apply {
    setHasStableIds(true)
    // Only FavoriteProductItem clicks become actions. Any other item type is logged and dropped.
    setOnItemClickListener { item: Item<*>, _ ->
      when (item) {
        is FavoriteProductItem -> intentRelay.accept(FavoriteAction.ItemClicked(item.favoriteProductUiModel))
        else -> FavoriteLogger.logger.warn {
          "ManageFavoriteProductViewImpl adapter onClick on unexpected type for item=$item"
        }
      }
    }
  }

  /**
   * Every user action passes through this relay. Because it is a PublishRelay, subscribers see
   * only actions sent after they subscribe.
   */
  private val intentRelay: Relay<FavoriteAction> = PublishRelay.create()
  override fun actionStream(): Observable<FavoriteAction> = intentRelay
  /**
   * The returned function takes the effect stream and connects each effect to showEffect through
   * UiBinder.uiReaction.
   */
  override fun effectReaction(): Function<Observable<ViewEffect>, Disposable> = UiBinder.uiReaction(::showEffect)

  /**
   * One shared lambda is passed to every item, so a toggle from any row sends FavoriteToggled with
   * that row's model and its new flag.
   */
  private val onFavoriteToggle: (FavoriteProductUiModel, Boolean) -> Unit =
      { product, favorite -> intentRelay.accept(FavoriteAction.FavoriteToggled(product, favorite)) }

  init {
    binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
    // Dividers are drawn only between children of the StyleIds.styleDialog child type.
    binding.recyclerView.addItemDecoration(
        DividerItemDecoration.Builder()
            .setDivider(binding.recyclerView.context, AppColors.divider)
            .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
            .setChildTypes(StyleIds.styleDialog)
            .build()
    )
    binding.inputLayout.setAutofillHints(null)

    with(binding.swipeRefresh) {
      setColorSchemeThemeColors()
      // A pull-to-refresh sends Initialize again, so it reloads the same way as the first load.
      setOnRefreshListener {
        intentRelay.accept(FavoriteAction.Initialize)
      }
      // pull distance scaled with the screen density
      setDistanceToTriggerSync((resources.displayMetrics.densityDpi * 1.2).toInt())
    }

    // The layout must contain an EditText. Without one, the !! throws during construction.
    with(binding.inputLayout.editText!!) {
      // Each keystroke within 400 ms restarts the timer, so typing "abc" quickly sends one query,
      // "abc". Queries are emitted on the computation scheduler, not the main thread.
      textChanges()
          .debounce(400, TimeUnit.MILLISECONDS, Schedulers.computation())
          .map(CharSequence::orEmptyString)
          .subscribe(
              { intentRelay.accept(FavoriteAction.SearchQueryChanged(it)) },
              { FavoriteLogger.logger.warn { "searchView textChange stream onError=$it" } }
          )
    }

    with(binding.clearSearch) {
      expandTouchTarget()
      setOnClickListener {
        // Clearing the text goes through the textChanges stream, so after the debounce an empty
        // query is sent.
        binding.inputLayout.editText!!.text.clear()
      }
    }
  }

  /**
   * Every state in the stream is routed to renderState on the same terms as effects.
   */
  override fun getDisposer(): Function<Observable<FavoritesState>, Disposable> = UiBinder.uiReaction(::renderState)

  /**
   * Each branch sets every view it controls, so a render does not depend on which state came
   * before it.
   */
  private fun renderState(state: FavoritesState) {
    when (state) {
      is FavoritesState.NoContent, is FavoritesState.NoQueryResults -> {
        binding.recyclerView.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        // Expanding the app bar keeps the empty message in view even if the header was collapsed
        // by scrolling.
        binding.appBar.setExpanded(true, true) // re-expand header
        binding.messageTitle.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.messageTitle.text = createAlternatingSpannableForView(binding.messageTitle, binding.messageTitle.context.getString(ResourceIds.emptyStateTitle))
        binding.titleText.setText(ResourceIds.emptyStateMessage)
      }
      is FavoritesState.Loading -> {
        binding.recyclerView.visibility = View.VISIBLE
        // The list stays visible while loading, so earlier items remain under the spinner.
        binding.swipeRefresh.isRefreshing = true
        binding.messageTitle.visibility = View.GONE
        binding.titleText.visibility = View.GONE
      }
      is FavoritesState.Content -> {
        binding.messageTitle.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        showProducts(state)
        binding.recyclerView.visibility = View.VISIBLE
      }
    }

    // The adapter is attached once, on the first render. Later renders only update its items.
    if (binding.recyclerView.adapter == null) {
      binding.recyclerView.adapter = adapter
    }
  }

  private fun showProducts(state: FavoritesState.Content) {
    val items = state.favoriteProductUiModels.map {
      FavoriteProductItem(favoriteProductUiModel = it, onFavoriteToggledListener = onFavoriteToggle)
    }

    // The scroll position is saved before the items are swapped and restored afterwards, so a
    // refresh or filter does not jump the list back to the top.
    val viewState: Parcelable? = binding.recyclerView.layoutManager?.onSaveInstanceState()
    adapter.update(items)
    binding.recyclerView.layoutManager?.onRestoreInstanceState(viewState)
  }

  private fun showEffect(effect: ViewEffect) {
    FavoriteLogger.logger.debug { "effect: $effect" }
    when (effect) {
      is ViewEffect.ToastyError -> {
        // Only an IOException gets the network message. Any other throwable shows the generic
        // message.
        val messageRes = if (effect.throwable is IOException) ResourceIds.networkErrorMessage else ResourceIds.genericErrorMessage
        Toast.makeText(binding.root.context, messageRes, Toast.LENGTH_LONG).show()
      }
    }
  }
}
