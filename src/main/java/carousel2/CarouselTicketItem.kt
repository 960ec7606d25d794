/*
 * Binds one carousel ticket model to a card: colours, texts, image, logo, button label, favourite
 * toggle and accessibility. Taps on the card or its button push the model into clickRelay.
 * Favourite changes, from the checkbox or from custom accessibility actions, push the model and
 * the requested state into the favourite relay. Title and warning texts arrive from streams
 * observed on the main thread, and those subscriptions and the click subscriptions are gathered in
 * one CompositeDisposable returned from bindDisposable. createItems builds one item per model, all
 * sharing the same relays, container and height.
 */
package carousel2

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.updateLayoutParams
import com.jakewharton.rxbinding3.view.clicks
import app.ext.getIntResource
import app.ext.resolveColorResourceId
import app.image.cancelForView
import app.image.getTintedDrawable
import app.image.loadCircleImage
import app.image.loadUrl
import app.lifecycle.LayoutIds
import app.lifecycle.ScreenIds
import app.ui.binding3.CarouselTicketBinding
import io.reactivex.internal.disposables.DisposableContainer
import properties.Categorizable
import com.velrilia.app.base.ui.widget.CheckableImageView
import app.dimens.DimenRes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import app.carousel.CarouselTicketModel
import app.carousel.CarouselTicketModel.A11yInfo
import app.carousel.CarouselTicketModel.Category
import com.jakewharton.rxrelay2.Relay
import app.resources.ResourceIds
import app.ui2.ResourceStrings
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import timber.log.Timber
import ui.recycler.binding.DisposableBindingItem
import ui.recycler.binding.DisposableViewHolder

/**
 * The constructor is private, so items are built through createItems; the container goes to the
 * base class, and a null adjustedHeight keeps the layout's own height.
 */
class CarouselTicketItem private constructor(
  private val ticket: CarouselTicketModel,
  onFavourizedRelay: Relay<Pair<CarouselTicketModel, Boolean>>,
  private val clickRelay: Relay<CarouselTicketModel>,
  disposable: DisposableContainer,
  private val adjustedHeight: Int?
) : DisposableBindingItem<CarouselTicketBinding>(disposable), Categorizable {

  /**
   * Set from outside; unbind shifts the root view horizontally by this many pixels when it is not
   * null.
   */
  var scrollOffset: Int? = null

  /**
   * One listener instance serves both the checkbox and the accessibility actions;
   * shouldMarkChecked is the state being requested, and it is forwarded unchanged with the ticket.
   */
  private val favouriteToggleListener = object : CheckableImageView.OnCheckClickedListener {
    override fun onCheckClicked(checkableImageView: CheckableImageView, shouldMarkChecked: Boolean) {
      onFavourizedRelay.accept(Pair(ticket, shouldMarkChecked))
    }
  }

  override fun getLayout() = LayoutIds.carouselTicket

  override fun createBinding(view: View): CarouselTicketBinding {
    return CarouselTicketBinding.bind(view)
  }

  override fun CarouselTicketBinding.bindDisposable(position: Int, payloads: List<Any>): Disposable {
    val disposable = CompositeDisposable()
    // Applied only when a height was given.
    adjustedHeight?.let {
      carouselItemContainer.updateLayoutParams { height = it }
    }
    // Visibility and background both follow ticket.overlay, and the background is cleared when
    // there is no overlay, so a reused view does not keep an earlier colour.
    overlay.run {
      visibility = when (ticket.overlay) {
        null -> View.GONE
        else -> View.VISIBLE
      }
      if (ticket.overlay != null) {
        setBackgroundColor(context.getIntResource(ticket.overlay))
      } else {
        background = null
      }
    }

    // The model's colour value is first resolved to a colour resource id, then to a colour int;
    // title, description and stop info share it, while the footer resolves its own.
    val textColor = ContextCompat.getColor(root.context, root.context.resolveColorResourceId(ticket.textColor))
    title.setTextColor(textColor)
    description.setTextColor(textColor)
    stopInfo.setTextColor(textColor)
    footer.setTextColor(ContextCompat.getColor(root.context, root.context.resolveColorResourceId(ticket.footerTextColor)))
    description.text = ticket.description

    // Each optional text sets its visibility in both branches, so a reused view never keeps the
    // previous ticket's state.
    ticket.footerText?.let {
      footer.text = it
      footer.visibility = View.VISIBLE
    } ?: run {
      footer.visibility = View.GONE
    }

    ticket.stopInfo?.let {
      stopInfo.text = it
      stopInfo.visibility = View.VISIBLE
    } ?: run {
      stopInfo.visibility = View.GONE
    }

    // The title is set on every emission; errors are only logged, so the last shown title stays.
    disposable += ticket.titleStream
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ title.text = it }, { e -> Timber.e(e) })

    // The warning view is made visible at once, and its text is replaced on each emission of the
    // stream.
    if (ticket.warningInfoStream != null) {
      warning.visibility = View.VISIBLE
      disposable += ticket.warningInfoStream
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ warning.text = it }, { e -> Timber.e(e, "CarouselTicketItem disposableTicketNotActivatedOnlineMap onError.") })
    } else {
      warning.visibility = View.GONE
    }

    // Order of precedence: a non-empty URL, then a drawable resource, otherwise the image is
    // cleared; for example, an empty URL together with an imageRes shows the resource.
    if (ticket.imageUrl.isNullOrEmpty().not()) {
      image.loadUrl(requireNotNull(ticket.imageUrl))
    } else if (ticket.imageRes != null) {
      image.setImageResource(ticket.imageRes)
    } else {
      image.setImageDrawable(null)
    }

    // The when is exhaustive: ACTIVE and UNUSED show "open", FAVORITE and SUGGESTED show
    // "activate", TAPCARD and SCANGO show "top up", so a new Category needs a branch here and in
    // category.
    buttonText.setText(when (ticket.category) {
      Category.ACTIVE -> ResourceIds.user_carousel_open
      Category.UNUSED -> ResourceIds.user_carousel_open
      Category.FAVORITE -> ResourceIds.user_carousel_activate
      Category.SUGGESTED -> ResourceIds.user_carousel_activate
      Category.TAPCARD -> ResourceIds.user_carousel_button_topup
      Category.SCANGO -> ResourceIds.user_carousel_button_topup
    })

    // With no logo URL, the local drawable is shown or the logo is cleared, and any pending load
    // for this view is then cancelled.
    if (ticket.logoUrl == null) {
      if (ticket.logoDrawableRes != null) {
        logo.setImageResource(ticket.logoDrawableRes)
      } else {
        logo.setImageDrawable(null)
      }

      logo.cancelForView()
    } else {
      // With a URL, the earlier load is cancelled and the logo cleared first; logoDrawableRes
      // serves as both placeholder and error image, tinted only on the non-circular path.
      logo.cancelForView()
      logo.setImageDrawable(null)
      if (ticket.useCircularTransformLogo) {
        logo.loadCircleImage(ticket.logoUrl, DimenRes.LOGO,
          ticket.logoDrawableRes, ticket.logoDrawableRes)
      } else {
        logo.loadUrl(ticket.logoUrl,
          ticket.logoDrawableRes?.let { carouselDrawable -> logo.context.getTintedDrawable(carouselDrawable) },
          ticket.logoDrawableRes?.let { carouselDrawable -> logo.context.getTintedDrawable(carouselDrawable) })
      }
    }

    favorite.run {
      // The toggle appears only when the model states a favourite value; otherwise its listener is
      // detached and it is hidden.
      if (ticket.isFavorized != null) {
        setChecked(ticket.isFavorized)
        setOnCheckToggledListener(favouriteToggleListener)
        visibility = View.VISIBLE
      } else {
        setOnCheckToggledListener(null)
        visibility = View.GONE
      }
    }

    root.setClipToOutline(true)

    // Card and button taps emit the same model; both subscriptions belong to the returned
    // composite.
    disposable.addAll(
      root.clicks().subscribe(
        { clickRelay.accept(ticket) },
        { t -> Timber.e(t, "CarouselTicketItem Item Click stream onError.") }
      ),
      buttonText.clicks().subscribe(
        { clickRelay.accept(ticket) },
        { t -> Timber.e(t, "CarouselTicketItem Item Click stream onError.") }
      )
    )

    // Runs after the button text is set, because the click action label reads buttonText.text.
    bindAccessibility(ticket.a11YInfo, ticket.isFavorized)

    return disposable
  }

  /**
   * Builds the spoken description as "description, action, favourite label". With a null or false
   * favourite state, the label is empty, so the text ends in a comma and a space, e.g. "X, Y, ".
   */
  fun CarouselTicketBinding.bindAccessibility(a11yInfo: A11yInfo, isFavorite: Boolean?) {
    val description = a11yInfo.describe(root.context)
    val action = a11yInfo.describeAction(root.context)
    // A label appears only for true; false and null both give none.
    val favorite = if (isFavorite != null)
      if (isFavorite) root.context.getString(ResourceIds.user_carousel_favorite) else null
    else
      null
    val fullDescription = "$description, $action, ${favorite ?: ""}"
    // Offers favourite / unfavourite as custom accessibility actions depending on the current state
    ViewCompat.setAccessibilityDelegate(root, object : AccessibilityDelegateCompat() {

      // A favourite card offers only the uncheck action, a non-favourite card only the check
      // action, and a card with no favourite state offers neither; the list is checked before
      // adding so the action is not added twice.
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val customAction = AccessibilityActionCompat(
          ScreenIds.checkAction,
          root.context.getString(ResourceIds.user_carousel_item_check_favorite_description)
        )
        val customUncheckAction = AccessibilityActionCompat(
          ScreenIds.uncheckAction,
          root.context.getString(ResourceIds.user_carousel_item_uncheck_favorite_description)
        )
        if (isFavorite == true) {
          val actions = info.actionList
          if (actions == null || !actions.contains(customUncheckAction)) {
            info.addAction(customUncheckAction)
          }
          info.removeAction(customAction)
        } else if (isFavorite == false) {
          val actions = info.actionList
          if (actions == null || !actions.contains(customAction)) {
            info.addAction(customAction)
          }
          info.removeAction(customUncheckAction)
        } else {
          info.removeAction(customAction)
          info.removeAction(customUncheckAction)
        }
      }

      // Each time the card gains accessibility focus, its content description is rewritten with
      // the same text as fullDescription.
      override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(host, event)
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
          val stateDescription = "${a11yInfo.describeAction(root.context)}, ${favorite ?: ""}"
          host.contentDescription = "$description, $stateDescription"
        }
      }

      override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (action) {
          ScreenIds.checkAction -> {
            favouriteToggleListener.onCheckClicked(this@bindAccessibility.favorite, true)
            true
          }
          ScreenIds.uncheckAction -> {
            favouriteToggleListener.onCheckClicked(this@bindAccessibility.favorite, false)
            true
          }
          else -> super.performAccessibilityAction(host, action, args)
        }
      }
    }
    )
    root.contentDescription = fullDescription
    // Only the label of the click action changes, to the button text; with no command given, the
    // click itself is left as it was.
    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, buttonText.text, null)
  }

  /**
   * The label is looked up on every read; TAPCARD and SCANGO map to the same string, so they fall
   * into one category.
   */
  override val category: String
    get() = ResourceStrings.getString(
      when (ticket.category) {
        Category.ACTIVE -> ResourceIds.user_tickets_category_active
        Category.UNUSED -> ResourceIds.user_tickets_category_unused
        Category.FAVORITE -> ResourceIds.user_tickets_category_favorite
        Category.SUGGESTED -> ResourceIds.user_tickets_category_suggested
        Category.TAPCARD -> ResourceIds.user_tickets_card_category
        Category.SCANGO -> ResourceIds.user_tickets_card_category
      }
    )

  /**
   * After the base unbind, pending image and logo loads are cancelled and both drawables cleared;
   * then the root is shifted horizontally by scrollOffset, if set.
   */
  override fun unbind(viewHolder: DisposableViewHolder<CarouselTicketBinding>) {
    super.unbind(viewHolder)
    val binding = viewHolder.binding
    binding.image.cancelForView()
    binding.image.setImageDrawable(null)

    binding.logo.cancelForView()
    binding.logo.setImageDrawable(null)
    scrollOffset?.let { ViewCompat.offsetLeftAndRight(viewHolder.binding.root, it) }
  }

  override fun getId(): Long {
    return ticket.id
  }

  /**
   * Equality uses only the ticket, so relays, height and scrollOffset are ignored: two items built
   * from equal models are equal.
   */
  override fun equals(o: Any?): Boolean {
    return if (this === o) {
      true
    } else
      if (o == null || javaClass != o.javaClass) {
        false
      } else {
        ticket == (o as CarouselTicketItem).ticket
      }
  }

  override fun hashCode(): Int {
    return ticket.hashCode()
  }

  companion object {
    /**
     * The list is pre-sized and keeps the order of the models; every item shares the given relays,
     * container and height.
     */
    fun createItems(carouselTicketModels: List<CarouselTicketModel>, onFavourizedRelay: Relay<Pair<CarouselTicketModel, Boolean>>,
                    ticketRelay: Relay<CarouselTicketModel>, scopedDisposable: DisposableContainer, adjustedHeight: Int?): List<CarouselTicketItem> {
      val list: MutableList<CarouselTicketItem> = ArrayList(carouselTicketModels.size)
      for (ticket in carouselTicketModels) {
        list.add(CarouselTicketItem(ticket, onFavourizedRelay, ticketRelay, scopedDisposable, adjustedHeight))
      }
      return list
    }
  }
}
