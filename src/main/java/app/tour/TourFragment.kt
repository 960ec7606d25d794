/*
 * Shows one tour page from a TourItemModel stored in its argument bundle under "key.tour". The
 * model-taking constructor writes it there, and the tourItem property reads it back at
 * construction, so both constructors meet at that bundle. onViewCreated fills a subtitle, an HTML
 * text with clickable links and an image. Each text also gets a content description made from the
 * plain resource string with pattern matches removed.
 */
package app.tour

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import app.ext.getString3
import app.ext.removeRegexMatches
import app.image.createAlternatingSpannableFromResource
import app.tour.res.TourLayoutIds
import app.ui.binding.ScreenLayoutBinding
import app.ui6.PATTERN as pattern
import dagger.android.AndroidInjector

/**
 * Screen that displays a single tour page. Fails with an [IllegalArgumentException] if it can't
 * retrieve the [TourItemModel] from its arguments.
 */
class TourFragment : BaseBindingFragment<ScreenLayoutBinding> {

	constructor(bundle: Bundle) : super(bundle)

	constructor(tourItemModel: TourItemModel) : super(
			BundleBuilder(Bundle())
					.putParcelable("key.tour", tourItemModel)
					.build()
	)

	/**
	 * requireNotNull throws IllegalArgumentException when the bundle lacks "key.tour", so a Bundle
	 * passed to the first constructor must carry it.
	 */
	private val tourItem: TourItemModel = requireNotNull(args.getParcelable("key.tour"))

	@LayoutRes override val layoutId: Int = TourLayoutIds.TOUR_ITEM

	override fun onViewCreated(view: View, savedViewState: Bundle?) {
		super.onViewCreated(view, savedViewState)

		val binding = requireNotNull(binding)
			val context = binding.root.context
			binding.subtitleView.text = createAlternatingSpannableFromResource(binding.root, tourItem.titleRes)
			val title = context.getString(tourItem.titleRes)
			binding.subtitleView.contentDescription = title.removeRegexMatches(pattern = pattern)

			// Set before the HTML text so links in it respond to taps.
			binding.titleView.movementMethod = LinkMovementMethod.getInstance()

			binding.titleView.text =
					HtmlCompat.fromHtml(binding.getString3(tourItem.description), HtmlCompat.FROM_HTML_MODE_LEGACY)
			val desc = context.getString(tourItem.description)
			binding.titleView.contentDescription = desc.removeRegexMatches(pattern = pattern)
		
			binding.imageView.setImageResource(tourItem.imageRes)
	}
	
	override fun createBinding(view: View) = ScreenLayoutBinding.bind(view)

	companion object

	/** Injector for [TourFragment]. */
	interface Builder : AndroidInjector<TourFragment> {
		/** Factory template for the [TourFragment] injector. */
		abstract class BuilderBase : AndroidInjector.Factory<TourFragment>
	}
}
