/*
 * Renders the system-map screen: it binds a horizontal list of map items and an image viewer,
 * turns list taps into actions and draws incoming states. A tap goes through onMapSelected, which
 * logs an analytics event and pushes a ProviderSelected action into the relay behind
 * actionStream(). States arrive through the function from getDisposer(). A Loaded state refills
 * the list and hands the selected map's image specs to the presenter. The presenter reports
 * progress through the three show callbacks, which switch between the placeholder frame, the error
 * view and the image viewer.
 */
package app.di.session

import com.jakewharton.rxrelay2.PublishRelay
import android.graphics.PointF
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.ImageViewerBinding
import app.coroutines.DispatcherSet
import app.ext.isAccessibilityServiceEnabled
import app.file.FileService
import app.rx.UiReactions
import app.provider.ProviderItemModel
import app.resources.ResourceIds
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.davemorrissey.labs.subscaleview.ImageSource
import com.velrilia.app.base.ui.widget.ErrorView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

internal class SystemMapView (
    viewBinding: ImageViewerBinding,
    fileService: FileService,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    private val dispatchers: DispatcherSet,
    private val analyticsTracker: Tracker,
    onDismissed: () -> Unit
) : CheckoutEffect {
    private val binding: ImageViewerBinding = viewBinding

    /**
     * Selections from the adapter are pushed here and exposed through actionStream().
     */
    private val stateRelay: PublishRelay<CheckoutEffect.Action> = PublishRelay.create()
    /**
     * Typed as a plain Observable, so callers of actionStream() get the stream without the relay's
     * accept method.
     */
    private val stateObservable: Observable<CheckoutEffect.Action> = stateRelay

    private val adapter = SystemMapAdapter { selectedSystemMap ->
        onMapSelected(selectedSystemMap)
    }

    private val resources = viewBinding.root.resources
    private val context = viewBinding.root.context

    /**
     * requireNotNull throws IllegalArgumentException if imageViewer has no lifecycle owner in its
     * view tree at construction time. Work started in that lifecycleScope is cancelled when the
     * owner is destroyed.
     */
    private val presenter = SubsamplingScaleImage(
        context = context,
        lifecycleScope = requireNotNull(viewBinding.imageViewer.findViewTreeLifecycleOwner()).lifecycleScope,
        fileService = fileService,
        onShowPlaceHolder = ::showPlaceHolder,
        onShowErrorView = ::showErrorView,
        onShowImageView = ::showImageView,
        dispatchers = dispatchers
    )

    init {
        viewBinding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.systemMapTitle)
            setUpNavigation {
                onDismissed()
            }
        }

        with(viewBinding.recyclerView) {
            adapter = this@SystemMapView.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // While an accessibility service is running, list changes are applied without item
            // animations; otherwise the default animator stays.
            if (context.isAccessibilityServiceEnabled()) itemAnimator = null
        }

        viewBinding.imageViewer.contentDescription = resources.getString(ResourceIds.systemMapDescription)
    }

    override fun actionStream(): Observable<CheckoutEffect.Action> = stateObservable

    /**
     * The returned function takes a state Observable and yields a Disposable, with renderState as
     * the handler for each state.
     */
    override fun getDisposer(): Function<Observable<CheckoutEffect.State>, Disposable> = UiReactions.uiReaction(::renderState)

    private fun onMapSelected(selectedSystemMap: ProviderItemModel) {
        // Logs one long parameter keyed by the map's name and holding its id.
        analyticsTracker.trackEventWithParameters(
            name = "SystemMapView",
            parameters = listOf(
                TrackingParameter.FACTORY.createLongParameter(
                    selectedSystemMap.systemMap.name,
                    selectedSystemMap.systemMap.id
                )
            )
        )

        // ProviderSelected is the action SystemMapReducer uses to move the selected flag to this
        // map's id.
        stateRelay.accept(CheckoutEffect.Action.ProviderSelected(selectedSystemMap.systemMap))
    }

    private fun renderState(state: CheckoutEffect.State) {
        when (state) {
            is CheckoutEffect.State.Loaded -> {
                adapter.submitList(state.items)
                // The list and the title are hidden together with zero or one item and shown from
                // two up. For example, one item gives GONE for both and three items give VISIBLE.
                binding.recyclerView.visibility = if (state.items.size > 1) View.VISIBLE else View.GONE
                binding.titleText.visibility = if (state.items.size <= 1) View.GONE else View.VISIBLE

                // Only the first item flagged selected is drawn. With none flagged, only the list
                // is updated and the image is left as it was.
                val selectedMap = state.items.firstOrNull { it.selected }
                if (selectedMap != null) {
                    binding.titleText.text = resources.getString(ResourceIds.selectedProviderTitle, selectedMap.systemMap.name)

                    // Copies the map's grid size and default visible rectangle into ImageSpecs,
                    // cell by cell, as row then column.
                    val imageSpecs = with(selectedMap.systemMap) {
                        ImageSpecs(
                            imageUrl = imageUrl,
                            gridSize = ImageSpecs.GridSize(rows = gridSize.rows, columns = gridSize.columns),
                            defaultVisibleRect = ImageSpecs.Rect(
                                topLeft = ImageSpecs.Cell(
                                    defaultVisibleRect.topLeft.row,
                                    defaultVisibleRect.topLeft.column
                                ),
                                bottomRight = ImageSpecs.Cell(
                                    defaultVisibleRect.bottomRight.row,
                                    defaultVisibleRect.bottomRight.column
                                )
                            )
                        )
                    }

                    presenter.setImage(imageSpecs)
                }
            }
            // Idle leaves every view as it is.
            CheckoutEffect.State.Idle -> Unit
        }
    }

    /**
     * Called both by the error view's retry action and by an image decode error.
     */
    private fun retryLoading() {
        presenter.resetSpecs()
    }

    private fun showErrorView() {
        binding.frame.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the viewer's layout space while the error shows.
        binding.imageViewer.visibility = View.INVISIBLE
        binding.errorView.showModel(
            errorModel = errorModelFactory.create(ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC) { retryLoading() }
        )
    }

    private fun showPlaceHolder() {
        binding.frame.visibility = View.VISIBLE
        binding.imageViewer.visibility = View.INVISIBLE
        binding.errorView.clear()
    }

    private fun showImageView(scaleImageWrapper: ScaleImageWrapper) {
        binding.frame.visibility = View.GONE
        binding.errorView.clear()

        // The listener is set before setImage so that onImageLoaded reaches this instance. Once
        // loaded, the wrapper's scale and center point are applied, with the pair's values
        // converted to floats.
        binding.imageViewer.setOnImageEventListener(object : DefaultImageEventListener() {
            override fun onImageLoadError(e: Exception) = retryLoading()
            override fun onImageLoaded() {
                binding.imageViewer.setScaleAndCenter(
                    scaleImageWrapper.scale,
                    PointF(scaleImageWrapper.centerPoint.first.toFloat(), scaleImageWrapper.centerPoint.second.toFloat())
                )
            }
        })

        binding.imageViewer.setImage(ImageSource.bitmap(scaleImageWrapper.bitmap))
        binding.imageViewer.visibility = View.VISIBLE

        // The zoom buttons are shown only while an accessibility service is enabled.
        binding.firstButton.setOnClickListener { zoomInImage() }
        binding.secondButton.setOnClickListener { zoomOutImage() }

        val isAccessibilityEnabled = context.isAccessibilityServiceEnabled()
        binding.firstButton.visibility = if (isAccessibilityEnabled) View.VISIBLE else View.GONE
        binding.secondButton.visibility = if (isAccessibilityEnabled) View.VISIBLE else View.GONE
    }

    private fun zoomInImage() {
        // Adds 0.8 to the current scale, so 1.0 animates to 1.8. The ?. skips start() when
        // animateScale returns null.
        binding.imageViewer.animateScale(binding.imageViewer.scale + 0.8f)?.start()
    }

    private fun zoomOutImage() {
        // Subtracts 0.8 from the current scale, so 1.8 animates back to 1.0.
        binding.imageViewer.animateScale(binding.imageViewer.scale - 0.8f)?.start()
    }

    companion object
}
