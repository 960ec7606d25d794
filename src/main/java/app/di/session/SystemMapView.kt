package app.di.session

import Oc.c_2
import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.ImageViewerBinding
import app.coroutines.DispatcherSet
import app.ext.isAccessibilityServiceEnabled
import app.file.FileService
import app.mvi.UiReactions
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

/**
 * Shows the system map for the selected provider, with a provider picker when there is more than
 * one map, and emits selections as actions.
 */
internal class SystemMapView (
    viewBinding: ImageViewerBinding,
    fileService: FileService,
    private val errorModelFactory: ErrorView.Model.Factory,
    private val dispatchers: DispatcherSet,
    private val analyticsTracker: Tracker,
    onDismissed: () -> Unit
) : CheckoutEffect {
    private val binding: ImageViewerBinding = viewBinding

    /**
     * Selections from the adapter are pushed here and exposed through actions().
     */
    private val stateRelay: c_2<CheckoutEffect.Action> = c_2.e()
    private val stateObservable: Observable<CheckoutEffect.Action> = stateRelay

    private val adapter = CheckoutAction { selectedSystemMap ->
        onMapSelected(selectedSystemMap)
    }

    private val resources = viewBinding.root.resources
    private val context = viewBinding.root.context

    private val presenter = SubsamplingScaleImage(
        context = context,
        activityRefs = w2.j_2.a(requireNotNull(w2.C_2.a(viewBinding.photoView))),
        fileService = fileService,
        showPlaceHolder = ::showPlaceHolder,
        showErrorView = ::showErrorView,
        showImageView = ::showImageView,
        dispatcherSet = dispatchers
    )

    init {
        viewBinding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.systemMapTitle)
            setUpNavigation {
                onDismissed()
            }
        }

        with(viewBinding.recyclerviewProviders) {
            adapter = this@SystemMapView.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // With an accessibility service on, list updates are applied without item animations.
            if (context.isAccessibilityServiceEnabled()) itemAnimator = null
        }

        viewBinding.photoView.contentDescription = resources.getString(ResourceIds.systemMapDescription)
    }

    override fun actions(): Observable<CheckoutEffect.Action> = stateObservable

    override fun bindStates(): Function<Observable<CheckoutEffect.State>, Disposable> = UiReactions.uiReaction(::renderState)

    private fun onMapSelected(selectedSystemMap: ProviderItemModel) {
        analyticsTracker.trackEventWithParameters(
            event = "SystemMapView",
            parameters = listOf(
                TrackingParameter.FACTORY.create(
                    selectedSystemMap.systemMap.name,
                    selectedSystemMap.systemMap.id
                )
            )
        )

        stateRelay.accept(CheckoutEffect.Action.ProviderSelected(selectedSystemMap.systemMap))
    }

    private fun renderState(state: CheckoutEffect.State) {
        when (state) {
            is CheckoutEffect.State.Loaded -> {
                adapter.submitList(state.items)
                // The picker and header share one rule: one map or none hides both, and two or
                // more show both.
                binding.recyclerviewProviders.visibility = if (state.items.size > 1) View.VISIBLE else View.GONE
                binding.header.visibility = if (state.items.size <= 1) View.GONE else View.VISIBLE

                // The reducer marks the first item selected, so only an empty list skips this; the
                // header and image then keep their previous content.
                val selectedMap = state.items.firstOrNull { it.selected }
                if (selectedMap != null) {
                    binding.header.text = resources.getString(ResourceIds.selectedProviderTitle, selectedMap.systemMap.name)

                    // Grid and visible-rect cells are copied row by row and column by column into
                    // the presenter's own types.
                    val imageSpecs = with(selectedMap.systemMap) {
                        ImageSpecs(
                            fileUrl = imageUrl,
                            mapGridSize = ImageSpecs.GridSize(rows = gridSize.rows, cols = gridSize.columns),
                            visibleRect = ImageSpecs.Rect2(
                                leftTop = ImageSpecs.Cell(
                                    defaultVisibleRect.leftTop.row,
                                    defaultVisibleRect.leftTop.column
                                ),
                                rightBottom = ImageSpecs.Cell(
                                    defaultVisibleRect.rightBottom.row,
                                    defaultVisibleRect.rightBottom.column
                                )
                            )
                        )
                    }

                    presenter.setImage(imageSpecs)
                }
            }
            CheckoutEffect.State.Idle -> Unit
        }
    }

    private fun retryLoading() {
        // Resetting the specs on the presenter is what retries; the error view and the image load
        // error both come here.
        presenter.resetSpecs()
    }

    private fun showErrorView() {
        binding.ivLoadingContainer.visibility = View.GONE
        // INVISIBLE keeps the image view's layout space while it is hidden.
        binding.photoView.visibility = View.INVISIBLE
        binding.errorView.showModel(
            errorModel = errorModelFactory.create(ErrorView.Model.Factory.ErrorType.GENERIC) { retryLoading() }
        )
    }

    private fun showPlaceHolder() {
        binding.ivLoadingContainer.visibility = View.VISIBLE
        binding.photoView.visibility = View.INVISIBLE
        binding.errorView.clear()
    }

    private fun showImageView(scaleImageWrapper: ScaleImageWrapper) {
        binding.ivLoadingContainer.visibility = View.GONE
        binding.errorView.clear()

        // The listener is set before setImage so that onImageLoaded applies the stored scale and
        // center to this bitmap.
        binding.photoView.setOnImageEventListener(object : DefaultImageEventListener() {
            override fun onImageLoadError(e: Exception) = retryLoading()
            override fun onImageLoaded() {
                binding.photoView.setScaleAndCenter(
                    scaleImageWrapper.scale,
                    PointF(scaleImageWrapper.centerPoint.first.toFloat(), scaleImageWrapper.centerPoint.second.toFloat())
                )
            }
        })

        binding.photoView.setImage(ImageSource.bitmap(scaleImageWrapper.bitmap))
        binding.photoView.visibility = View.VISIBLE

        binding.zoomIn.setOnClickListener { zoomInImage() }
        binding.zoomOut.setOnClickListener { zoomOutImage() }

        // Zoom buttons appear only when an accessibility service is on.
        val isAccessibilityEnabled = context.isAccessibilityServiceEnabled()
        binding.zoomIn.visibility = if (isAccessibilityEnabled) View.VISIBLE else View.GONE
        binding.zoomOut.visibility = if (isAccessibilityEnabled) View.VISIBLE else View.GONE
    }

    private fun zoomInImage() {
        // Each step adds 0.8 to the current scale, for example 1.0 to 1.8. A null builder means
        // nothing is animated.
        binding.photoView.animateScale(binding.photoView.scale + 0.8f)?.start()
    }

    private fun zoomOutImage() {
        // Each step subtracts 0.8 from the current scale, for example 1.8 to 1.0.
        binding.photoView.animateScale(binding.photoView.scale - 0.8f)?.start()
    }

    companion object
}
