package app.ui.favorite

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.binding4.ItemFavoriteBinding
import app.resources.R as ResourcesR
import app.norretor.R
import app.norretor.model.FavoriteState
import java.util.WeakHashMap
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import com.xwray.groupie.Item
import ui.recycler.binding.ViewBindingItem

/**
 * A base class for favorite items displayed in the favorite's list
 *
 * Contains the logic for updating favorite state and binding views
 * Requires users to implement the abstract properties and methods
 * Diffing is done by id and favorite state
 *
 * @param T the [FavoriteState] used in by this adapter
 */
internal abstract class FavoriteItem<T : FavoriteState>(
    val model: T,
) : ViewBindingItem<ItemFavoriteBinding>() {

    override fun createBinding(view: View): ItemFavoriteBinding {
        return ItemFavoriteBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.item_favorite
    }

    abstract fun getFavoriteId(): String

    override fun getId(): Long {
        // The same favorite id always yields the same stable id across rebinds.
        return stableIdOf(getFavoriteId())
    }

    abstract fun bindLogo(view: ImageView)
    abstract fun bindCode(view: TextView)
    abstract fun bindTitle(view: TextView)
    abstract fun onItemClick(model: T)
    abstract fun onOptionsChanged(model: T, options: FavoriteState.FavoriteOptions?)

    abstract fun getContentLabel(context: Context): String?

    /**
     * Used to keep track of the favorite button's accessibility actions
     * We keep a reference to the id so that we can remove an action when a new one is bound
     * (to avoid stacking actions for the same button if the same VH gets rebound)
     */
    var accessibilityActionId: Int? = null

    override fun ItemFavoriteBinding.bindBinding(position: Int, payloads: List<Any>) {
        // Views are fully bound only when there are no payloads. Otherwise only the favorite
        // widget is updated.
        if (payloads.isEmpty()) {
            bindTitle(title)
            bindCode(lblCode)
            bindLogo(logo)
            favorite.setFavorite(model)

            root.setOnClickListener { onItemClick(model) }
            //Customizing the accessibility of the root view
            root.resources.run {
                ViewCompat.setScreenReaderFocusable(root, true)
                ViewCompat.replaceAccessibilityAction(
                    root,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    getString(ResourcesR.string.a_favorite_remove_from_list_btn_a11y_output),
                    null,
                )
            }

            bindFavoriteListener(
                binding = this,
                rootAccessibilityLabel = getContentLabel(root.context) ?: title.text,
                favView = favorite,
            )
        } else {
            // Each payload carries the whole new favorite state, so only the last one matters.
            val horizonUpdate = payloads.filterIsInstance<NorreTorFavoriteChangePayload>().lastOrNull()
            horizonUpdate?.newFavorite?.let(favorite::setFavorite)
        }
    }

    /**
     * Sets up a proper listener to react to user inputs on the given [favView].
     *
     * The current implementation will:
     * - Update Accessibility logic to match the Favorite's state description
     * - Delegate handling for state changes to [onOptionsChanged]
     */
    fun bindFavoriteListener(
        binding: ItemFavoriteBinding,
        rootAccessibilityLabel: CharSequence,
        favView: NorreTorFavoriteWidget,
    ) = with(binding) {
        updateAccessibility(binding, rootAccessibilityLabel)

        // Toggling changes the widget's state description, so the content description and action
        // are rebuilt before the change is delegated.
        favView.onChangeListener = object : NorreTorFavoriteWidget.OnChangeListener {
            override fun onChanged(view: NorreTorFavoriteWidget, options: FavoriteState.FavoriteOptions?) {
                updateAccessibility(binding, rootAccessibilityLabel)

                onOptionsChanged(model, options)
            }
        }
    }

    fun updateAccessibility(
        binding: ItemFavoriteBinding,
        rootAccessibilityLabel: CharSequence
    ) {
        binding.root.contentDescription = binding.favorite.a11yStateDescription
            ?.let { stateDescription -> "$rootAccessibilityLabel $stateDescription" }
            ?: rootAccessibilityLabel

        // The previous action is removed before a new one is added, so rebinding the same view
        // does not stack actions.
        accessibilityActionIds.remove(binding.root)?.let { existingId ->
            if (existingId != View.NO_ID) {
                ViewCompat.removeAccessibilityAction(binding.root, existingId)
            }
        }
        val favAccessibilityActionLabel = binding.favorite.a11yActionDescription
        // With no action label, no new action is added, and accessibilityActionId keeps its old
        // id.
        if (favAccessibilityActionLabel != null) {
            accessibilityActionId = ViewCompat.addAccessibilityAction(
                binding.root,
                favAccessibilityActionLabel,
            ) { _, _ ->
                binding.favorite.performClick()
            }.also { accessibilityActionIds[binding.root] = it }
            binding.root.sendAccessibilityEvent(0)
        }
    }

    override fun getChangePayload(newItem: Item<*>): Any? {
        // Items of any other type give no payload.
        return if (newItem is FavoriteItem<*>) {
            computeChanges(newItem)
        } else {
            null
        }
    }

    fun computeChanges(newItem: FavoriteItem<*>): NorreTorFavoriteChangePayload? {
        val oldModel = model
        val newModel = newItem.model
        // A payload is produced only when options or pendingOptions differ. Any other model change
        // returns null.
        return if (oldModel != newModel) {
            if (oldModel.appliedFavoriteOptions != newModel.appliedFavoriteOptions
                || oldModel.availableFavoriteOptions != newModel.availableFavoriteOptions
            ) {
                NorreTorFavoriteChangePayload(
                    // Copy of the new item's options
                    object : FavoriteState {
                        override val appliedFavoriteOptions = newModel.appliedFavoriteOptions
                        override val availableFavoriteOptions = newModel.availableFavoriteOptions
                    }
                )
            } else null
        } else null
    }

    data class NorreTorFavoriteChangePayload(
        val newFavorite: FavoriteState,
    )

    companion object {
        // Action id currently added to each bound root view, kept per view so recycled views
        // drop the action of the item they showed before.
        private val accessibilityActionIds = WeakHashMap<View, Int>()

        fun stableIdOf(id: String): Long {
            // The Int hashCode is widened to Long, so ids stay within the Int range.
            return id.hashCode().toLong()
        }
    }
}
