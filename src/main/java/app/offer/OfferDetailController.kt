/*
 * Shows one offer read from the "key.offer" bundle entry: a toolbar with back navigation, several
 * text fields, a height-scaled image with a progress indicator, and a button that opens the
 * offer's link. The secondary constructor packs an offer into that bundle and init reads it back,
 * so both ways of creating the controller end with the same offer field. onViewCreated injects
 * dependencies and fills the bound views, and onAttach and the show-more click then use the
 * injected tracker. The toolbar subscription sits in a CompositeDisposable cleared in
 * onDestroyView, and the offer and image sizes round-trip through saved instance state.
 */
package app.offer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import app.base.BaseBindingFragment
import app.image.ImageLoadListener
import app.image.loadScaledToHeight
import app.lifecycle.DimenIds
import app.lifecycle.LayoutIds
import app.resources.ResourceIds
import app.toolbar.rx.ToolbarNavigationClicks
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.binding3.ProgressDetailBinding
import app.bundle.BundleBuilder
import dagger.android.AndroidInjector
import app.design.AppColors
import app.dimens.DimenRes
import injection.FragmentInjector
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

internal class OfferDetailController(bundle: Bundle) :
    BaseBindingFragment<ProgressDetailBinding>() {

    /**
     * Holds the toolbar click subscription that each onViewCreated adds; it is cleared in
     * onDestroyView so subscriptions do not pile up when the view is recreated.
     */
    private val disposables: CompositeDisposable
    /**
     * -1 means not yet measured; onViewCreated computes the sizes once and keeps them, and
     * restored state skips that step.
     */
    private var imageHeight: Int = 0
    private var imageWidth: Int = 0
    override val layoutId: Int
    /**
     * Read with !! in onViewCreated and onShowMoreClick, so a bundle with no "key.offer" entry
     * makes those throw.
     */
    internal var offer: OfferResponseEntity.OfferEntity? = null
    /**
     * lateinit and set by FragmentInjector.inject in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsTracker: Tracker

    init {
        this.offer = bundle.getParcelable("key.offer")
        this.disposables = CompositeDisposable()
        this.imageWidth = -1
        this.imageHeight = -1
        this.layoutId = LayoutIds.offerDetail
    }

    interface Subcomponent : AndroidInjector<OfferDetailController> {

        abstract class Factory : AndroidInjector.Factory<OfferDetailController>
    }

    /**
     * Both outcomes hide the progress bar; on error the image is hidden too and the exception is
     * logged.
     */
    private class ImageLoadCallback(private val binding: ProgressDetailBinding) : ImageLoadListener {

        override fun onError(exception: Exception) {
            Timber.w(exception, "OfferDetailController loadImageFromServer onError called.")
            binding.iconImage.setVisibility(View.GONE)
            binding.progressBar.setVisibility(View.GONE)
        }

        override fun onSuccess() {
            binding.iconImage.setVisibility(View.VISIBLE)
            binding.progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Stores the offer under the same "key.offer" key that init reads; a null offerEntity throws
     * at the !!.
     */
    constructor(offerEntity: OfferResponseEntity.OfferEntity?) : this(
        BundleBuilder(Bundle()).putParcelable("key.offer", offerEntity!!).build()
    )

    public override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Must run before anything reads analyticsTracker.
        FragmentInjector.inject(this)
        val binding: ProgressDetailBinding? = this.binding
        // With a null binding the whole view setup is skipped.
        if (binding != null) {
            binding.toolbar.setTitle(ResourceIds.offerDetailTitle)
            binding.toolbar.setNavigationIcon(AppColors.navigateUpIcon)
            // Back clicks pop this controller from its router; errors on the click stream are only
            // logged.
            this.disposables.add(
                ToolbarNavigationClicks.navigationClicks(binding.toolbar).subscribe(
                    { navigateBack(this, it) },
                    { error -> logNavigationError(error) }))
            binding.bodyText.setText(this.offer!!.title)
            binding.subtitleText.setText(this.offer!!.dateInfo)
            binding.titleText.setText(this.offer!!.details)
            // 63 is the compact HTML mode
            binding.footerText.setText(Html.fromHtml(this.offer!!.transitInfo, 63))
            // The width is the screen width minus the horizontal margin on both sides; for
            // example, a 1080 px screen with a 16 px margin gives 1080 - 32 = 1048. The height
            // comes straight from a dimension resource.
            if (this.imageWidth == -1) {
                this.imageWidth =
                    activity!!.resources.displayMetrics.widthPixels - (resources!!.getDimensionPixelSize(
                        DimenRes.horizontalMargin) * 2)
                this.imageHeight = resources!!.getDimensionPixelSize(DimenIds.offerImageHeight)
            }
            // Only the height goes to the loader; the callback swaps the progress bar for the
            // image once loading ends.
            binding.iconImage.loadScaledToHeight(this.offer?.image, this.imageHeight, listener = ImageLoadCallback(binding))
            binding.actionButton.setOnClickListener { view -> onShowMoreClick(this, view) }
        }
    }

    public override fun onAttach(view: View) {
        super.onAttach(view)
        // Sends a screen event on every attach, using the tracker injected in onViewCreated.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_special_offer_detail")
    }

    override fun createBinding(view: View): ProgressDetailBinding {
        return ProgressDetailBinding.bind(view)
    }

    public override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // onViewCreated can add to it again.
        this.disposables.clear()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Uses the same key as the constructor bundle, so the saved offer and the initial offer
        // are read the same way.
        this.offer = savedInstanceState.getParcelable<OfferResponseEntity.OfferEntity>("key.offer")
        this.imageWidth = savedInstanceState.getInt("key.imageWidth")
        this.imageHeight = savedInstanceState.getInt("key.imageHeight")
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key.offer", this.offer)
        // Saving the sizes lets a restored controller skip the -1 measuring branch in
        // onViewCreated.
        outState.putInt("key.imageWidth", this.imageWidth)
        outState.putInt("key.imageHeight", this.imageHeight)
    }

    companion object {

        /**
         * Handles a toolbar back click by popping this controller off its router.
         */
        private fun navigateBack(controller: OfferDetailController, event: Unit) {
            controller.router.popController(controller)
        }

        private fun logNavigationError(error: Throwable) {
            Timber.e(error, "OfferDetailController Navigation Click stream onError.")
        }

        /**
         * Records the click with the offer title as item_name, then opens the offer link with an
         * ACTION_VIEW intent; both steps read offer with !!.
         */
        private fun onShowMoreClick(controller: OfferDetailController, view: View) {
            controller.analyticsTracker.trackEventWithParameters("OffersShowMore", listOf(
                TrackingParameter.FACTORY.createTextParameter("item_name", controller.offer!!.title)))
            controller.startActivity(Intent("android.intent.action.VIEW", Uri.parse(controller.offer!!.link)))
        }
    }
}
