/*
 * Binds one payment option row in a recycler list. Its title and button text come from string
 * resource ids, and its drawable ids become a horizontal run of icons. An optional remote logo is
 * loaded, and its progress bar is hidden once loading succeeds or fails. All views come from a
 * ProgressPanelBinding, and every button tap is pushed into the relay the caller supplies.
 */
package paymentoptions

import android.view.View
import android.widget.ImageView
import dk.velrilia.projects.dart.R
import app.image.ImageLoadListener
import app.image.loadImageWithCallback
import logging.Logger
import app.ui.binding3.ProgressPanelBinding
import app.lifecycle.LayoutIds
import ui.recycler.binding.ViewBindingItem
import com.jakewharton.rxrelay2.Relay

/**
 * Each value in icons is a drawable resource id that becomes one ImageView, in the order given.
 */
class PaymentOptionsItem(
  private val description: Int,
  private val buttonText: Int,
  private val clickRelay: Relay<Unit>,
  private vararg val icons: Int,
) : ViewBindingItem<ProgressPanelBinding>() {
  override fun getLayout(): Int = LayoutIds.itemPaymentOption
  private val logoUrl: String = ""
  private val placeholderRes: Int = 0
  private val errorRes: Int = 0
  private val fallbackImageRes: Int = 0

  override fun createBinding(view: View): ProgressPanelBinding {
    return ProgressPanelBinding.bind(view)
  }

  override fun ProgressPanelBinding.bindBinding(position: Int, payloads: List<Any>) {
    val binding = this
    val iconPadding = binding.root.context.resources.getDimensionPixelSize(R.dimen.icon_padding)

    if (icons.isNotEmpty()) {
      binding.contentLayout.visibility = View.VISIBLE
      // Views are recycled, so icons from an earlier bind are cleared first; without this each
      // rebind would append another set of images.
      binding.contentLayout.removeAllViews()
      icons.forEach { iconRes ->
        val imageView = ImageView(binding.root.context).apply {
          setImageResource(iconRes)
          setPadding(iconPadding, 0, iconPadding, 0)
        }
        binding.contentLayout.addView(imageView)
      }
    } else {
      binding.contentLayout.visibility = View.GONE
    }

    if (logoUrl.isNotEmpty()) {
      binding.footerLayout.visibility = View.VISIBLE
      binding.iconView.setPadding(iconPadding,
        binding.iconView.paddingTop,
        iconPadding,
        binding.iconView.bottom)

      // INVISIBLE keeps the logo's space while it loads; both callbacks below make it visible and
      // hide the progress bar.
      binding.iconView.visibility = View.INVISIBLE
      binding.iconView.loadImageWithCallback(
        logoUrl,
        centerInside = true,
        defaultDrawableResId = placeholderRes,
        errorDrawableResId = errorRes,
        tag = PaymentOptionsItem::class.java,
        listener = object :
          ImageLoadListener {
          override fun onSuccess() {
            binding.iconView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
          }

          override fun onError(exception: Exception) {
            Logger.logError(
              exception,
              "PaymentOptionsBindings loadImageFromServer onError called."
            )
            // A failed load logs the exception and shows fallbackImageRes in place of the logo.
            binding.iconView.setImageResource(fallbackImageRes)
            binding.iconView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
          }
        }
      )
    } else {
      binding.footerLayout.visibility = View.GONE
    }

    // description and buttonText are string resource ids, so setText(Int) resolves them to text.
    binding.titleText.setText(description)
    binding.actionButton.setText(buttonText)
    // Every row emits the same Unit value, so the event alone does not identify which row
    // was tapped.
    binding.actionButton.setOnClickListener { clickRelay.accept(Unit) }
  }
}
