/*
 * Shows a favorite icon for a FavoriteState model and lets the user change it with a click or a
 * popup menu. setFavorite stores the model and maps it to one of four display states. The state
 * setter swaps the icon and visibility, and setState adds an optional pulse and refreshes the
 * accessibility text. The actions getter derives the allowed actions from the display state and
 * the model's available options, and both clicks and accessibility descriptions read it. A chosen
 * action updates the display locally before onChangeListener receives the new options.
 */
package com.velrilia.mobility.app.norretor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import attrs.AttrIds
import dimens.DimenIds
import app.ext.getAttrColor
import icons.DrawableIds
import app.resources.ResourceIds
import app.norretor.model.FavoriteState as NorreTorFavorite

class NorreTorFavoriteWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
  /**
   * Set only by setFavorite. Clicks and accessibility reads before that call throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var norreTorFavorite: NorreTorFavorite

  /**
   * Notified only after user actions, never by setFavorite.
   */
  public var onChangeListener: OnChangeListener? = null

  public enum class FavoriteState {
    GONE,
    NOT_FAVORITE,
    FAVORITE,
    SUBSCRIBED_FAVORITE,
  }

  private val clickListener = OnClickListener { onClick(it) }

  /**
   * Starts as GONE, matching the hidden visibility set in init. Every assignment goes through this
   * setter, so icon and visibility follow the state.
   */
  private var state = FavoriteState.GONE
    set(value) {
      field = value

      when (value) {
        FavoriteState.FAVORITE -> setImageResource(DrawableIds.ic_favorite_on)
        FavoriteState.NOT_FAVORITE -> setImageResource(DrawableIds.ic_favorite_off)
        FavoriteState.SUBSCRIBED_FAVORITE -> setImageResource(DrawableIds.ic_favorite_subscribed)
        FavoriteState.GONE -> setImageDrawable(null)
      }

      // Only GONE hides the view; the other three states show it.
      visibility = if (value != FavoriteState.GONE) View.VISIBLE else View.GONE
    }

  private val actions: List<FavoriteAction>
    get() {
      // A missing availableFavoriteOptions counts as false, so SUBSCRIBE is then offered in no
      // state.
      val subscribed = norreTorFavorite.availableFavoriteOptions?.subscribeForAlerts ?: false

      val actions = mutableListOf<FavoriteAction>()

      // For example, NOT_FAVORITE with subscribeForAlerts true yields [FAVORITE, SUBSCRIBE], so
      // onClick opens a popup. With false it yields only [FAVORITE], which a click applies
      // directly.
      when (state) {
        FavoriteState.FAVORITE -> {
          actions += FavoriteAction.UNFAVORITE

          if (subscribed) {
            actions += FavoriteAction.SUBSCRIBE
          }
        }

        FavoriteState.NOT_FAVORITE -> {
          actions += FavoriteAction.FAVORITE

          if (subscribed) {
            actions += FavoriteAction.SUBSCRIBE
          }
        }

        // Both actions are offered whatever the available options say.
        FavoriteState.SUBSCRIBED_FAVORITE -> {
          actions += FavoriteAction.UNFAVORITE
          actions += FavoriteAction.UNSUBSCRIBE
        }

        FavoriteState.GONE -> Unit // no-op
      }

      return actions
    }

  /**
   * SUBSCRIBED_FAVORITE joins the favorite and subscribed strings with ", ". GONE gives null.
   */
  val a11yStateDescription: String?
    get() {
      return when (state) {
        FavoriteState.FAVORITE -> context.getString(ResourceIds.favorite_state_favorite)
        FavoriteState.NOT_FAVORITE -> context.getString(ResourceIds.favorite_state_not_favorite)
        FavoriteState.SUBSCRIBED_FAVORITE -> buildString {
          append(context.getString(ResourceIds.favorite_state_favorite))
          append(", ")
          append(context.getString(ResourceIds.favorite_state_subscribed))
        }

        FavoriteState.GONE -> null
      }
    }

  /**
   * Used as the label of the click action for accessibility services: null with no actions, the
   * action's own title with one, and a generic choose prompt with two.
   */
  val a11yActionDescription: String?
    get() {
      val actions = actions

      return when {
        actions.isEmpty() -> null
        actions.size == 1 -> getActionTitle(actions.single())
        else -> context.getString(ResourceIds.favorite_action_choose)
      }
    }

  /**
   * Runs from 1.0 to 1.3 and, with REVERSE and one repeat, back to 1.0, so one pulse lasts 400 ms
   * and ends at normal size.
   */
  private val animator = ValueAnimator.ofFloat(1.0f, 1.3f).apply {
    repeatMode = ValueAnimator.REVERSE
    repeatCount = 1
    duration = 200L

    addUpdateListener { updatedAnimation ->
      val scale = updatedAnimation.animatedValue as Float

      scaleX = scale
      scaleY = scale
    }
  }

  init {
    visibility = View.GONE

    setOnClickListener(clickListener)

    contentDescription = context.getString(ResourceIds.favorite_content_description)
  }

  /**
   * External updates never animate. When the state is unchanged, setState is skipped, so the icon
   * is not refreshed; only the accessibility info is updated.
   */
  public fun setFavorite(favorite: NorreTorFavorite): Unit {
    norreTorFavorite = favorite

    // isFavorite takes precedence over isSubscribed, and a model that is neither maps to GONE. The
    // applied options, not the available ones, choose between the two favorite states.
    val state = when {
      favorite.isFavorite -> when {
        favorite.appliedFavoriteOptions?.subscribeForAlerts ?: false -> FavoriteState.SUBSCRIBED_FAVORITE
        else -> FavoriteState.FAVORITE
      }

      favorite.isSubscribed -> FavoriteState.NOT_FAVORITE
      else -> FavoriteState.GONE
    }

    if (state != this.state) {
      setState(state, animate = false)
    } else {
      updateAccessibility()
    }
  }

  /**
   * A click does nothing when it can't be a favourite. With one action the click applies it directly; with
   * more it shows a popup.
   */
  private fun onClick(view: View) {
    if (norreTorFavorite.isSubscribed.not()) {
      return
    }

    val actions = actions

    when {
      actions.isEmpty() -> return
      actions.size == 1 -> performAction(actions.single())
      else -> showActionMenu(view, actions)
    }
  }

  /**
   * The target state follows from the action alone; for example, UNSUBSCRIBE leads to FAVORITE.
   * The view updates, with animation, before the listener is called.
   */
  private fun performAction(action: FavoriteAction) {
    val state = when (action) {
      FavoriteAction.UNFAVORITE -> FavoriteState.NOT_FAVORITE
      FavoriteAction.FAVORITE -> FavoriteState.FAVORITE
      FavoriteAction.SUBSCRIBE -> FavoriteState.SUBSCRIBED_FAVORITE
      FavoriteAction.UNSUBSCRIBE -> FavoriteState.FAVORITE
    }

    setState(state, animate = true)

    // UNFAVORITE sends null. The other three actions send options whose subscribeForAlerts is true
    // only for SUBSCRIBE.
    val options = when (action) {
      FavoriteAction.FAVORITE -> NorreTorFavorite.FavoriteOptions(subscribeForAlerts = false)
      FavoriteAction.SUBSCRIBE -> NorreTorFavorite.FavoriteOptions(subscribeForAlerts = true)
      FavoriteAction.UNSUBSCRIBE -> NorreTorFavorite.FavoriteOptions(subscribeForAlerts = false)
      FavoriteAction.UNFAVORITE -> null
    }

    onChangeListener?.onChanged(this, options)
  }

  private fun getActionTitle(action: FavoriteAction): String = when (action) {
    FavoriteAction.FAVORITE -> context.getString(ResourceIds.favorite_action_favorite)
    FavoriteAction.UNFAVORITE -> context.getString(ResourceIds.favorite_action_unfavorite)
    FavoriteAction.SUBSCRIBE -> context.getString(ResourceIds.favorite_action_subscribe)
    FavoriteAction.UNSUBSCRIBE -> context.getString(ResourceIds.favorite_action_unsubscribe)
  }

  private fun showActionMenu(anchorView: View, actions: List<FavoriteAction>) {
    val popup = PopupMenu(context, anchorView)

    val menu = popup.menu
    // setOptionalIconsVisible exists only on MenuBuilder, so icons stay hidden if the menu is of
    // another type.
    if (menu is MenuBuilder) {
      menu.setOptionalIconsVisible(true)
    }

    val iconPadding = resources.getDimensionPixelSize(DimenIds.menu_icon_inset)

    // presentationOrder becomes the item order, so in SUBSCRIBED_FAVORITE, UNSUBSCRIBE (2) is
    // listed above UNFAVORITE (4). uniqueId becomes the item id that onMenuItemClick maps back.
    actions.forEach { action ->
      val menuItem = menu.add(
        Menu.NONE,
        action.uniqueId,
        action.presentationOrder,
        action.titleResId,
      )

      if (action == FavoriteAction.UNFAVORITE) {
        // Tints the unfavorite title with a themed color
        with(SpannableString(menuItem.title)) {
          val color = anchorView.context.getAttrColor(AttrIds.destructiveTextColor)
          setSpan(ForegroundColorSpan(color), 0, length, 0)

          menuItem.title = this
        }
      }

      // The icon is tinted with the primary text color and inset by menu_icon_inset on the left
      // and right. If the drawable is null, the item is shown without an icon.
      anchorView.context
        .getDrawable(action.iconResId)
        ?.also {
          it.setTint(anchorView.context.getAttrColor(android.R.attr.textColorPrimary))
        }
        ?.let {
          InsetDrawable(it, iconPadding, 0, iconPadding, 0)
        }
        ?.also { menuItem.icon = it }
    }

    popup.setOnMenuItemClickListener { return@setOnMenuItemClickListener onMenuItemClick(it) }
    popup.show()
  }

  private fun onMenuItemClick(menuItem: MenuItem): Boolean {
    // An id that matches no FavoriteAction returns false and leaves the click unhandled.
    return when (val action = FavoriteAction.findById(menuItem.itemId)) {
      null -> false
      else -> true.also {
        performAction(action)
      }
    }
  }

  private fun updateAccessibility() {
    // Only the label of the standard click action is replaced, and the null command keeps the
    // view's normal click handling.
    ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, a11yActionDescription, null)
    ViewCompat.setStateDescription(this, a11yStateDescription)
  }

  /**
   * Assigning the property first runs its setter, so the new icon is in place before the pulse
   * starts.
   */
  private fun setState(state: FavoriteState, animate: Boolean) {
    this.state = state

    if (animate) {
      animator.start()
    }

    updateAccessibility()
  }

  /**
   * presentationOrder orders the popup items and uniqueId is the menu item id. Both values are
   * distinct across the four constants.
   */
  enum class FavoriteAction(
    val presentationOrder: Int,
    val uniqueId: Int,
    @StringRes
    val titleResId: Int,
    @DrawableRes
    val iconResId: Int,
  ) {
    UNFAVORITE(4, 1, ResourceIds.favorite_action_unfavorite, DrawableIds.ic_favorite_off),
    FAVORITE(1, 2, ResourceIds.favorite_action_favorite, DrawableIds.ic_favorite_on),
    UNSUBSCRIBE(2, 3, ResourceIds.favorite_action_unsubscribe, DrawableIds.ic_favorite_on),
    SUBSCRIBE(3, 4, ResourceIds.favorite_action_subscribe, DrawableIds.ic_favorite_subscribed);

    public companion object {
      /**
       * Searches the four constants in declaration order and returns null for an unknown id.
       */
      public fun findById(id: Int): FavoriteAction? {
        return values().find { it.uniqueId == id }
      }
    }
  }

  public interface OnChangeListener {
    public fun onChanged(view: NorreTorFavoriteWidget, options: NorreTorFavorite.FavoriteOptions?): Unit
  }
}
