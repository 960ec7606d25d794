/*
 * Binds one ticket's status model onto a prepared view binding. The transformer from
 * createStatusTransformer subscribes to an optional status section, and when it holds a value it
 * sets the header, descriptions, countdown, QR code, activation controls, watermark, overlay
 * colours and video. Each inner subscription is collected into the receiver of uiCompose. onStart
 * and onStop flip the resumed flag and start or stop video through VideoPlayerHolder, and the
 * render path reads that flag so a video prepared after the section has started still plays. QR
 * states drive SnackbarHelper, whose error snackbar retries through syncValidation, and an
 * optional ImmersiveImageLayout that can show the code full screen.
 */
package ticketstatus

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.barcode.encodeAsPrettyDrawable
import app.barcode.barcodeFormatOrNull
import app.ext.isAccessibilityServiceEnabled
import app.image.cancelForView
import app.image.loadUrl
import app.mvi.UiBinder
import app.mvi.bindUi
import app.mvi.uiCompose
import app.order.TicketDetailsModel
import app.resources.ResourceIds
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding3.SlideActionBinding
import app.ui.binding3.TicketStatusBinding
import com.gojuno.koptional.Optional
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.snackbar.Snackbar
import dk.velrilia.projects.dart.legacy.feature.tickets.details.presentation.widget.ImmersiveImageLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.launch

/** Renders the status section of the ticket details */
class StatusSection(
    private val binding: TicketStatusBinding,
    private val activateTicket: () -> Unit,
    private val syncValidation: () -> Unit,
    private val mediaDataSourceFactory: DataSource.Factory,
    private val immersiveImageLayout: ImmersiveImageLayout?,
    private val parentView: View?,
    activationControlsBinding: SlideActionBinding?
): TicketSection<Optional<TicketDetailsModel.StatusOrientationSection>>() {

    /**
     * Context of the root view, used to check whether an accessibility service is enabled when
     * choosing between the slider and the button.
     */
    private val context = binding.root.context

    private val videoView = binding.videoView
    private val videoImageOverlay = binding.videoImageOverlay
    private val backgroundImage = binding.backgroundImage
    private val headerText = binding.headerText
    private val descriptionRow1 = binding.descriptionRow1
    private val descriptionRow2 = binding.descriptionRow2
    private val subText = binding.subText
    private val watermark = binding.watermark
    private val separator = binding.separator
    /**
     * These four views come from the optional activation binding and are null when it is absent,
     * so every use below goes through a null check or safe call.
     */
    private val slideToActView = activationControlsBinding?.slideView
    private val secondaryControls = activationControlsBinding?.trackLayout
    private val retryLabel = activationControlsBinding?.titleText
    private val activationButton = activationControlsBinding?.cancelButton

    /**
     * Owns the single ExoPlayer for videoView; it is created lazily and released when the render
     * subscriptions are disposed.
     */
    private val videoPlayer = VideoPlayerHolder(videoView, mediaDataSourceFactory)
    /**
     * Snackbars attach to the root view, and the error snackbar's retry action calls
     * syncValidation.
     */
    private val snackbars = SnackbarHelper(binding.root, syncValidation)

    /**
     * Platform short animation duration in milliseconds, used for the QR fade in and out around
     * immersive mode.
     */
    private val shortAnimTime = binding.root.context.resources.getInteger(
        android.R.integer.config_shortAnimTime
    )
    /**
     * True between onStart and onStop; the render path reads it so a video prepared while the
     * section is already started begins playback at once.
     */
    private var resumed = false

    init {
        // Header margins follow the accumulated start and end insets, and the params are assigned
        // back so the view picks up the new margins.
        headerText.applyEdgeToEdgeInsets { insets ->
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = insets.accumulatedMarginStart
                marginEnd = insets.accumulatedMarginEnd
            }.also { params ->
                layoutParams = params
            }
        }
        // The watermark takes only the end inset, so its start margin stays as laid out.
        watermark.applyEdgeToEdgeInsets { insets ->
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = insets.accumulatedMarginEnd
            }.also { params ->
                layoutParams = params
            }
        }
        // The activation controls get bottom padding equal to the accumulated bottom inset.
        activationControlsBinding?.root?.applyEdgeToEdgeInsets { insets ->
            updatePadding(bottom = insets.accumulatedPaddingBottom)
        }
        // Replaces the label of the click action announced for the QR container; the null command
        // leaves the view's own click handling in place.
        binding.qrContainer?.let { qrContainer ->
            ViewCompat.replaceAccessibilityAction(qrContainer, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, qrContainer.resources.getString(ResourceIds.qrCodeActionLabel), null)
        }
        // Every text drawn over the status background gets the same shadow; the date and footer
        // texts exist only in some layouts, hence the safe calls.
        headerText.applyTextShadow()
        descriptionRow1.applyTextShadow()
        descriptionRow2.applyTextShadow()
        subText.applyTextShadow()
        binding.dateText?.applyTextShadow()
        binding.footerText?.applyTextShadow()
    }

    private fun TextView.applyTextShadow() {
        // Shadow with radius 6, no horizontal offset and 8 px downward, in black at 25 percent
        // alpha.
        setShadowLayer(6F, 0F, 8f, Color.valueOf(0F, 0F, 0F, 0.25f).toArgb())
    }

    /**
     * Marks the section as started and resumes video; resumePlayback creates a player if none
     * exists and restores the last prepared video when the player holds no item.
     */
    override fun onStart() {
        lazyUnit.debug { "# onEnterTicketDetails ${subText.text}" }
        resumed = true
        videoPlayer.resumePlayback()
    }

    /**
     * Stops rather than releases the player, so onStart can prepare the same instance again.
     */
    override fun onStop() {
        lazyUnit.debug { "# onExitTicketDetails ${subText.text}" }
        resumed = false
        videoPlayer.pausePlayback()
    }

    /**
     * Returns an Rx function that subscribes to the status stream. An empty Optional renders
     * nothing and leaves the views as they were. Each present value binds the header stream, the
     * countdown stream, the QR details and a release hook into the receiver of uiCompose, so
     * disposing that receiver ends them together.
     */
    fun createStatusTransformer(): Function<Observable<Optional<TicketDetailsModel.StatusOrientationSection>>, Disposable> {
        return uiCompose { statusSection ->
            val status = statusSection.toNullable()
            if (status != null) {
                lazyUnit.debug { "Render StatusSection: ${status.subText}" }

                // Header text and colour follow every emission of the header stream for as long as
                // this render's bindings last.
                this += status.headerStream.bindUi(
                    UiBinder.uiReaction {
                        headerText.text = it.text
                        headerText.setTextColor(it.color)
                    }
                )

                // The image is shown only when the model has one and no video is set to play. For
                // example, an image with videoDetails absent or shouldPlay false is loaded, while
                // shouldPlay true hides it. Any pending load for the view is cancelled before the
                // new URL is loaded.
                if (status.backgroundImage != null && status.videoDetails?.shouldPlay != true) {
                    backgroundImage.isVisible = true
                    backgroundImage.cancelForView()
                    backgroundImage.loadUrl(status.backgroundImage)

                } else {
                    backgroundImage.isVisible = false
                }

                // A null row is hidden and its text cleared, so no text from an earlier render
                // stays on the view.
                if (status.descriptionRow1 == null) {
                    descriptionRow1.isVisible = false
                    descriptionRow1.text = null

                } else {
                    descriptionRow1.isVisible = true
                    descriptionRow1.text = status.descriptionRow1
                }

                // Same handling as the first description row.
                if (status.descriptionRow2 == null) {
                    descriptionRow2.isVisible = false
                    descriptionRow2.text = null

                } else {
                    descriptionRow2.isVisible = true
                    descriptionRow2.text = status.descriptionRow2
                }

                // The sub text is set on every render; unlike the description rows, it is never
                // hidden here.
                subText.text = status.subText.text
                subText.setTextColor(status.subText.color)

                // The countdown row exists only in some layouts and is shown only when the model
                // has a countdown stream; the countdown's text goes to the footer view.
                binding.contentLayout?.let { contentLayout ->
                    val expiryCountdownStream = status.suspendCountdownStream
                    contentLayout.isVisible = expiryCountdownStream != null

                    if (expiryCountdownStream != null) {
                        // Ensures the date is also read out when visiting the row
                        contentLayout.contentDescription =
                            status.a11yInfo.describeExpiry(contentLayout.context)
                        // The delegate rebuilds the description when the row gains accessibility
                        // focus, so the spoken text is produced at that moment and not only at
                        // render time.
                        ViewCompat.setAccessibilityDelegate(
                            contentLayout,
                            ContentDescriptionDelegate(status, contentLayout)
                        )

                        // Each countdown emission updates the footer text and colour.
                        this += expiryCountdownStream.bindUi(
                            UiBinder.uiReaction {
                                binding.footerText?.text = it.text
                                binding.footerText?.setTextColor(it.color)
                            }
                        )
                    }
                }

                // QR states are bound only when the layout has a QR container, because
                // createQrTransformer casts qrImage and qrContainer to non-null types.
                if (binding.qrContainer != null) {
                    this += status.qrDetails.bindUi(createQrTransformer(binding))
                }

                val activationControlDetails = status.activationControlDetails
                // A null activation model hides the slider, the button and the secondary controls;
                // with a model but no slider view, nothing here changes.
                if (activationControlDetails != null) {
                    if (slideToActView != null) {
                        if (activationControlDetails.canActivate) {
                            // With an accessibility service on, a plain button replaces the
                            // slider, so exactly one of the two is visible: service on shows the
                            // button, service off shows the slider.
                            val showActivateButton = context.isAccessibilityServiceEnabled()
                            secondaryControls?.isVisible = false
                            activationButton?.isVisible = showActivateButton
                            slideToActView.isVisible = showActivateButton.not()
                            // A slider left completed by an earlier activation is reset to not
                            // completed, so it can be slid again.
                            if (slideToActView?.isCompleted() == true) {
                                slideToActView.setCompleted(false, false)
                            }
                            // The slider label is set even when the button is shown instead.
                            slideToActView.text = activationControlDetails.sliderActivationLabel

                            if (showActivateButton) {
                                activationButton?.text = activationControlDetails.buttonActivationLabel
                                activationButton?.setOnClickListener {
                                    activateTicket()
                                }
                                // After 3000 ms, the button's accessibility importance is set to
                                // ACTIVATE_INFO_FOCUS_TYPE.
                                activationButton?.postDelayed({
                                    ViewCompat.setImportantForAccessibility(activationButton, ACTIVATE_INFO_FOCUS_TYPE)
                                }, 3000L)
                            } else {
                                slideToActView.setOnSlideCompleteListener {
                                    activateTicket()
                                }
                            }
                        } else {
                            // When activation is not possible, the slider and button are hidden
                            // and the slide listener is removed, so a slide cannot call
                            // activateTicket. The secondary controls show only when a
                            // no-activation label exists.
                            activationButton?.isVisible = false
                            slideToActView.isVisible = false
                            slideToActView.setOnSlideCompleteListener(null)
                            secondaryControls?.isVisible = activationControlDetails.noActivationLabel != null
                            retryLabel?.text = activationControlDetails.noActivationLabel
                            // The label's accessibility importance is set 3000 ms later, mirroring
                            // the button branch.
                            retryLabel?.postDelayed({
                                ViewCompat.setImportantForAccessibility(retryLabel, SECONDARY_INFO_FOCUS_TYPE)
                            }, 3000L)
                        }
                    }
                } else {
                    slideToActView?.isVisible = false
                    activationButton?.isVisible = false
                    secondaryControls?.isVisible = false
                }
                // A null watermark hides the view and clears its text.
                watermark.isVisible = status.watermark != null
                watermark.text = status.watermark?.text

                // Overlay colours are applied on every render, which also replaces any earlier
                // touch listener on the overlay.
                applyInteractionColors(videoImageOverlay, status.interactionColors)

                // Without video details, the video view and player are left as they were; with
                // details, the view shows only when shouldPlay is true.
                status.videoDetails?.let { videoDetails ->
                    videoView.isVisible = videoDetails.shouldPlay
                    if (videoDetails.shouldPlay) {
                        // prepareVideo only sets the media and playWhenReady; playback starts
                        // through resumePlayback, either here or in onStart.
                        videoPlayer.prepareVideo(videoDetails)

                        // if due to lifecycle-aware the lifecycle.onResume is already called and then
                        // the state is set, then we have to start a player here
                        if (resumed) {
                            videoPlayer.resumePlayback()
                        }
                    }
                }

                // A subscription that never emits but runs its dispose action; adding it to the
                // same receiver ties releasing the player to disposal of this render's bindings.
                this += Observable.never<Unit>().doOnDispose {
                    videoPlayer.releasePlayer()
                }.subscribe()

                // The separator is shown only for disabled sections.
                separator?.isVisible = status.isDisabled
            }
        }
    }

    /**
     * Builds the binder for QR states. Present shows the placeholder and container; Loading shows
     * the sync snackbar and Absent the error snackbar, and each state hides the snackbar of the
     * other. Every state but Present resets the immersive layout and removes the container's click
     * listener.
     */
    private fun createQrTransformer(binding: TicketStatusBinding): Function<Observable<TicketDetailsModel.QrDetailsState>, Disposable> =
        binding.run {
            UiBinder.uiReaction { qrDetails ->
                val qrImage = qrImage as ImageView
                val qrContainer = qrContainer as ViewGroup

                lazyUnit.debug { "Render QR details: $qrDetails " }

                qrPlaceholder?.isVisible = qrDetails is TicketDetailsModel.QrDetailsState.Present
                qrContainer.isVisible = qrDetails is TicketDetailsModel.QrDetailsState.Present
                snackbars.showSyncSnackbar(qrDetails is TicketDetailsModel.QrDetailsState.Loading)
                snackbars.showErrorSnackbar(qrDetails is TicketDetailsModel.QrDetailsState.Absent)
                if (qrDetails !is TicketDetailsModel.QrDetailsState.Present) {
                    immersiveImageLayout?.reset()
                }

                when (qrDetails) {
                    TicketDetailsModel.QrDetailsState.Loading -> {
                        qrContainer.setOnClickListener(null)
                    }
                    TicketDetailsModel.QrDetailsState.Absent -> {
                        qrContainer.setOnClickListener(null)
                    }
                    TicketDetailsModel.QrDetailsState.NotApplicable -> {
                        qrContainer.setOnClickListener(null)
                    }
                    is TicketDetailsModel.QrDetailsState.Present -> {
                        // On Present, a listener is added to the immersive layout. In NORMAL
                        // state, a tap opens the immersive view from qrImage; in any other state,
                        // taps are ignored.
                        immersiveImageLayout?.addStateListener { state ->
                            when (state) {
                                ImmersiveImageLayout.ImmersiveState.NORMAL -> {
                                    qrContainer.setOnClickListener {
                                        immersiveImageLayout.showFromSource(qrImage)
                                    }
                                }
                                else -> {
                                    qrContainer.setOnClickListener(null)
                                }
                            }
                            // The container hides while immersive and fades over shortAnimTime
                            // when entering or leaving. For example, FROM_IMMERSIVE sets alpha to
                            // 0, shows the container, then animates alpha to 1.
                            when (state) {
                                ImmersiveImageLayout.ImmersiveState.IMMERSIVE -> qrContainer.isVisible = false
                                ImmersiveImageLayout.ImmersiveState.NORMAL -> qrContainer.isVisible = true
                                ImmersiveImageLayout.ImmersiveState.TO_IMMERSIVE -> {
                                    qrContainer.alpha = 1f
                                    qrContainer.animate()
                                        .alpha(0f)
                                        .setDuration(shortAnimTime.toLong())
                                }
                                ImmersiveImageLayout.ImmersiveState.FROM_IMMERSIVE -> {
                                    qrContainer.alpha = 0f
                                    qrContainer.isVisible = true
                                    qrContainer.animate()
                                        .alpha(1f)
                                        .setDuration(shortAnimTime.toLong())
                                }
                            }
                        }

                        // A variant without a known barcode format is only logged, and no image is
                        // drawn.
                        val barcodeFormat = qrDetails.variant.barcodeFormatOrNull()
                        if (barcodeFormat != null) {
                            // Encoding is posted to the view's queue and uses qrImage's width and
                            // height read at that time as the drawable size. It runs in the view
                            // tree's lifecycle scope, so without a lifecycle owner nothing is
                            // drawn.
                            qrImage.post {
                                qrImage.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                    encodeAsPrettyDrawable(
                                        resources = qrImage.resources,
                                        code = qrDetails.code,
                                        widthPx = qrImage.width,
                                        heightPx = qrImage.height,
                                        format = barcodeFormat
                                    )?.also {
                                        // A null result leaves the previous image; a drawable is
                                        // shared with the immersive layout so both show the same
                                        // code.
                                        qrImage.setImageDrawable(it)
                                        immersiveImageLayout?.setImage(it)
                                    }
                                }
                            }

                        } else {
                            lazyUnit.error { "barcode format ${qrDetails.variant} is not supported" }
                        }
                    }
                }
            }
        }

    /**
     * Sets the default colour and, when an interactive colour exists, animates between the two on
     * touch. For example, ACTION_DOWN animates from the current background to the interactive
     * colour over 200 ms, and ACTION_UP or ACTION_CANCEL animates back to the default. Other
     * actions, such as ACTION_MOVE, start nothing.
     */
    private fun applyInteractionColors(
        view: View,
        interactionColors: TicketDetailsModel.InteractionColors
    ) {
        view.setBackgroundColor(interactionColors.default)
        if (interactionColors.interactive != null) {
            view.setOnTouchListener { _, event ->
                val currentColor = (view.background as ColorDrawable).color

                val targetColor = when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        interactionColors.interactive
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        interactionColors.default
                    }
                    else -> null
                }

                if (targetColor != null) {
                    val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentColor, targetColor)
                    colorAnimation.duration = 200L
                    colorAnimation.addUpdateListener { animator -> view.setBackgroundColor(animator.animatedValue as Int) }
                    colorAnimation.start()
                }

                // Returning true consumes every touch event, so the overlay's own touch and click
                // handling does not receive it.
                true
            }
        } else {
            // Without an interactive colour, any earlier listener is removed, so touches no longer
            // animate.
            view.setOnTouchListener(null)
        }
    }

    /** Helper for showing snackbars on a background progress */
    private class SnackbarHelper(
        private val container: View,
        private val retryAction: () -> Unit
    ) {
        /**
         * Each field keeps the last snackbar of its kind that was shown, so a later false call can
         * dismiss it.
         */
        private var syncSnackbar: Snackbar? = null
        private var errorSnackbar: Snackbar? = null

        private fun buildSyncSnackbar() =
            Snackbar.make(
                container,
                ResourceIds.syncInProgressMessage,
                Snackbar.LENGTH_INDEFINITE
            )

        private fun buildErrorSnackbar() =
            Snackbar.make(
                container,
                ResourceIds.syncErrorMessage,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(ResourceIds.retryLabel) { retryAction() }
                // Lets the error message wrap to four lines in the snackbar's text view.
                view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines = 4
            }

        /**
         * true builds, shows and stores a new snackbar; false dismisses the stored one, if any,
         * and clears the reference.
         */
        fun showSyncSnackbar(show: Boolean) {
            if (show) {
                syncSnackbar = buildSyncSnackbar().also { it.show() }
            } else {
                syncSnackbar?.dismiss()
                syncSnackbar = null
            }
        }

        fun showErrorSnackbar(show: Boolean) {
            if (show) {
                errorSnackbar = buildErrorSnackbar().also { it.show() }
            } else {
                errorSnackbar?.dismiss()
                errorSnackbar = null
            }
        }
    }

    /**
     * Wraps one ExoPlayer for the video view; currentVideo remembers the last prepared video so a
     * player without media can be given it again.
     */
    private class VideoPlayerHolder(
        private val playerView: PlayerView,
        private val dataSourceFactory: DataSource.Factory
    ) {
        private var player: ExoPlayer? = null
        private var currentVideo: TicketDetailsModel.VideoDetails? = null

        /**
         * Builds a progressive source from the URL, sets it on the player without resetting the
         * position, and records the video; it does not call prepare, which resumePlayback does.
         */
        fun prepareVideo(videoDetails: TicketDetailsModel.VideoDetails) {
            val videoUri = Uri.parse(videoDetails.videoUrl)
            val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri))

            val player = ensurePlayer()
            player.playWhenReady = videoDetails.shouldPlay
            player.setMediaSource(mediaSource, false)
            currentVideo = videoDetails
        }

        /**
         * Creates the player once and reuses it until releasePlayer; synchronising on the holder
         * keeps two callers from building separate players.
         */
        @Synchronized
        private fun ensurePlayer(): ExoPlayer {
            return player ?: ExoPlayer.Builder(playerView.context)
                .build()
                .also { player ->
                    playerView.setPlayer(player)
                    // Repeat mode and a start position of 500 ms are set on each new player before
                    // any media is attached.
                    player.repeatMode = 2
                    player.seekTo(500)

                    lazyUnit.debug { ">>> Creating EXO player $player, url: ${player.currentMediaItem?.localConfiguration?.uri} " }

                    this.player = player
                }
        }

        /**
         * Frees the player and forgets the video, so the next resumePlayback creates a fresh
         * player with nothing to restore until prepareVideo runs again.
         */
        fun releasePlayer() {
            player?.also { player ->
                lazyUnit.debug { "<<< Releasing EXO player $player, url: ${player.currentMediaItem?.localConfiguration?.uri}" }
                player.release()
            }
            player = null
            currentVideo = null
        }

        fun resumePlayback() {
            val player = ensurePlayer()
            // When hasNoMediaItem holds, the last video passed to prepareVideo since the last
            // release is set again, so resuming after a stop can restore it.
            val hasNoMediaItem = player.mediaItemCount == 0
            if (hasNoMediaItem) {
                currentVideo?.let(::prepareVideo)
            }
            // prepare is called only when the player holds media and its playback state equals 1.
            // For example, after prepareVideo on a fresh player the media count is 1, so prepare
            // runs when the state also equals 1.
            val shouldPrepare = player.mediaItemCount > 0 && player.playbackState == 1
            if (shouldPrepare) {
                lazyUnit.debug { ">>> Preparing (auto-starting) EXO player $player, url: ${player.currentMediaItem?.localConfiguration?.uri}" }
                player.prepare()
            }
        }

        /**
         * Stops without releasing, so resumePlayback reuses the same player instance.
         */
        fun pausePlayback() {
            player?.stop()
        }
    }

    /**
     * Values passed to setImportantForAccessibility 3000 ms after the activation button or the
     * no-activation label is shown.
     */
    companion object {
        private const val SECONDARY_INFO_FOCUS_TYPE = 1
        private const val ACTIVATE_INFO_FOCUS_TYPE = 1
    }

    /**
     * Accessibility delegate for the countdown row; it keeps the section model it was built with.
     */
    class ContentDescriptionDelegate(
        val statusSection: TicketDetailsModel.StatusOrientationSection,
        val layout: ConstraintLayout
    ) : AccessibilityDelegateCompat() {

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onPopulateAccessibilityEvent(host, event)
            // Only on accessibility focus is the description rebuilt from the model's a11y info,
            // so the row reads the value current at focus time.
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                host.contentDescription = statusSection.a11yInfo.describeExpiry(layout.context)
            }
        }
    }
}
