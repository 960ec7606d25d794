package paymentoptions

import android.view.View
import android.widget.ImageView
import dimens.Dimens
import app.image.ImageLoadListener
import image.loadImageWithCallback
import logging.ErrorLogger
import app.ui.binding3.ProgressPanelBinding
import optionsres.OptionsLayouts
import ui.recycler.binding.ViewBindingItem
import relay.BaseRelay
import shared.ClickEvent
import shared.ImageOptions

/**
 * One payment option row. description and buttonText are string resource ids passed to setText.
 * Each icon resource becomes its own ImageView.
 */
class PaymentOptionsItem(
  private val description: Int,
  private val buttonText: Int,
  private val clickRelay: BaseRelay<ClickEvent>,
  private vararg val icons: Int,
) : ViewBindingItem<ProgressPanelBinding>() {
  override val layoutId: Int
    get() = OptionsLayouts.payment_options_item
  private val logoUrl: String = ""
  private val placeholderRes: Int = 0
  private val errorRes: Int = 0
  private val fallbackImageRes: Int = 0

  override fun createBinding(view: View): ProgressPanelBinding {
    val binding = ProgressPanelBinding.bind(view)
    return binding
  }

  override fun bindView(binding: ProgressPanelBinding, position: Int, payloads: List<Any>) {
    val iconPadding = binding.root.context.resources.getDimensionPixelSize(Dimens.icon_padding)

    if (icons.isNotEmpty()) {
      binding.contentLayout.visibility = View.VISIBLE
      icons.forEach { iconRes ->
        val imageView = ImageView(binding.root.context).apply {
          setImageResource(iconRes)
          // Only horizontal padding, so icons in the row are spaced evenly apart.
          setPadding(iconPadding, 0, iconPadding, 0)
        }
        binding.contentLayout.addView(imageView)
      }
    } else {
      binding.contentLayout.visibility = View.GONE
    }

    if (logoUrl.isNotEmpty()) {
      binding.footerLayout.visibility = View.VISIBLE
      binding.logo.setPadding(iconPadding,
        binding.logo.paddingTop,
        iconPadding,
        binding.logo.bottom)

      // The logo stays INVISIBLE until loading finishes. On error the fallback resource is shown
      // instead, and both paths hide the progress bar.
      binding.logo.visibility = View.INVISIBLE
      binding.logo.loadImageWithCallback(
        logoUrl,
        ImageOptions.create(errorRes, placeholderRes),
        fitCenter = true,
        circleCrop = false,
        tag = PaymentOptionsItem::class.java,
        listener = object :
          ImageLoadListener {
          override fun onSuccess() {
            binding.logo.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
          }

          override fun onError(exception: Exception) {
            ErrorLogger.log(
              exception,
              "PaymentOptionsBindings loadImageFromServer onError called."
            )
            binding.logo.setImageResource(fallbackImageRes)
            binding.logo.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
          }
        }
      )
    } else {
      binding.footerLayout.visibility = View.GONE
    }

    binding.titleText.setText(description)
    binding.actionButton.setText(buttonText)
    // Every row emits the same ClickEvent object, so the event alone does not identify which row
    // was tapped.
    binding.actionButton.setOnClickListener { clickRelay.accept(ClickEvent) }
  }
}
