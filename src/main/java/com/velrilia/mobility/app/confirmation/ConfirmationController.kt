/*
 * Shows a confirmation screen whose header image, tinted animation, title, description and two
 * buttons are all driven by the argument Bundle, which the secondary constructor fills under fixed
 * "key." names and the ConfirmationRoute getters read back. onViewCreated binds those values to
 * the views and wires both buttons. A click with an action id other than -1 navigates through the
 * NavController; with -1 it reports to the target controller through ConfirmationListener or
 * ControllerResultListener, or else pops itself. targetControllerAs resolves the target for those
 * callbacks and for handleBack, and requestCode is echoed in each result bundle so the caller can
 * match it.
 */
package com.velrilia.mobility.app.confirmation

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import androidx.core.view.ViewCompat
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import app.color.ColorCompat
import app.confirmation.BookingRoutes
import mg.ConfirmationListener
import mg.ConfirmationRoute
import app.confirmation.ConfirmationStyle
import app.ext.normalizeTitle
import app.ext.sendFocusEventDelayed
import app.ext.getAttrColor
import app.image.createAlternatingSpannableForView
import app.image.loadUrl
import mu.KotlinLogging
import app.navigation.NavAnimRes
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.findNavControllerForFragment
import app.res4.StatusColors
import app.ui.applyEdgeToEdgeInsets
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.velrilia.mobility.app.databinding.ConfirmationBinding
import dagger.Subcomponent
import dagger.android.AndroidInjector
import navigation2.ControllerNavigator

class ConfirmationController : BaseBindingFragment<ConfirmationBinding> {

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Throws if the binding was not created; every later step in this method uses it.
        val binding = requireNotNull(binding)
        // Only top and bottom padding follow the system insets; start and end padding are kept as
        // they are.
        binding.root.applyEdgeToEdgeInsets { insets ->
            val top = insets.insetTop
            val bottom = insets.insetBottom
            setPaddingRelative(paddingStart, top, paddingEnd, bottom)
        }
        val headerDrawable = ConfirmationRoute.getHeaderDrawable(args)
        // -1 is the constructor default meaning no drawable; a drawable resource wins over an icon
        // URL, and the image is hidden only when neither is set.
        if (headerDrawable != -1) {
            binding.headerImage.setImageResource(ConfirmationRoute.getHeaderDrawable(args))
            binding.headerImage.visibility = View.VISIBLE
        } else if (ConfirmationRoute.getHeaderIconUrl(args) != null) {
            binding.headerImage.loadUrl(ConfirmationRoute.getHeaderIconUrl(args))
            binding.headerImage.visibility = View.VISIBLE
        } else {
            binding.headerImage.visibility = View.GONE
        }

        val tintColor = ColorCompat.getColor(
            binding.root.context,
            ConfirmationStyle.ACCENT,
            binding.root.context.getAttrColor(StatusColors.PRIMARY)
        )
        // SRC_ATOP draws the tint only over pixels the animation already paints, so its shapes and
        // transparency stay intact.
        val colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        // The value callback is added once the composition has loaded; KeyPath("**") matches every
        // layer, so the whole animation takes the accent colour.
        binding.animation.addLottieOnCompositionLoadedListener {
            binding.animation.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER
            ) { colorFilter }
        }

        ViewCompat.setAccessibilityLiveRegion(binding.headerImage, 2)
        ViewCompat.setAccessibilityLiveRegion(binding.animation, 2)

        val header = ConfirmationRoute.getHeader(args)
        // When the header is null the view keeps its layout text and stays visible.
        binding.header.let {
            if (header != null) {
                it.text = createAlternatingSpannableForView(it, header)
                // Screen readers get the normalized title rather than the spanned text set on the
                // line above.
                it.contentDescription = header.normalizeTitle()
                it.sendFocusEventDelayed()
            }
        }

        val description = ConfirmationRoute.getDescription(args)
        // Null and empty descriptions both hide the view; otherwise Linkify turns web URLs in the
        // text into clickable spans.
        if (description.isNullOrEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = description
            Linkify.addLinks(binding.description, Linkify.WEB_URLS)
        }

        // The local copy shadows the property, so the getter runs once and later checks in this
        // method see the same value.
        val nextButtonText = nextButtonText
        if (nextButtonText.isNullOrEmpty()) {
            binding.nextButton.visibility = View.GONE
        } else {
            binding.nextButton.text = nextButtonText
        }

        // Computed once at view creation and captured by both click listeners, so later navigation
        // does not change which destination gets popped.
        val navController = findNavControllerForFragment()
        val isHistoryPush = navController?.currentDestination?.id == BookingRoutes.HISTORICAL
        // The listener is attached only while the button is shown, which the empty-text check
        // above decides.
        if (binding.nextButton.visibility != View.GONE) {
            binding.nextButton.setOnClickListener {
                val actionId = nextActionId
                if (actionId != -1) {
                    nextAction(actionId, isHistoryPush)
                } else {
                    // Both lookups run before either is checked, so a target that implements only
                    // one interface still logs a warning for the other.
                    val listener = targetControllerAs<ConfirmationListener>()
                    val resultListener = targetControllerAs<ControllerNavigator.ControllerResultListener>()
                    if (listener != null) {
                        listener.onConfirmationShown(this@ConfirmationController)
                    } else if (resultListener != null) {
                        // was requested from a requestForResult, let caller handle dismiss
                        val bundle = Bundle()
                        // The caller's request code is returned so it can tell which request this
                        // result answers.
                        bundle.putInt("key.requestCode", requestCode!!)
                        resultListener.onResultBundle(bundle)
                        router.popController(this@ConfirmationController)
                    } else {
                        // With no listener of either kind, the screen pops itself through the
                        // view's NavController if one exists, otherwise through the router.
                        val viewNavController = view.findNavControllerOrNull()
                        if (viewNavController != null) {
                            viewNavController.popBackStack()
                        } else {
                            router.popController(this@ConfirmationController)
                        }
                    }
                }
            }
        }

        // Null or empty skip text falls back to the default string, so unlike the next button the
        // skip button is always shown and clickable.
        val skipButtonText = if (skipButtonText.isNullOrEmpty()) {
            resources!!.getString(app.resources.R.string.defaultSkipText)
        } else {
            skipButtonText
        }
        binding.skipButton.text = skipButtonText
        binding.skipButton.setOnClickListener {
            val actionId = skipActionId
            if (actionId != -1) {
                skipAction(actionId, isHistoryPush)
            } else {
                val listener = targetControllerAs<ConfirmationListener>()
                val resultListener = targetControllerAs<ControllerNavigator.ControllerResultListener>()
                if (listener != null) {
                    listener.onConfirmationDismissed(this@ConfirmationController)
                } else if (resultListener != null) {
                    // was requested from a requestForResult, let caller handle dismiss
                    val bundle = Bundle()
                    bundle.putInt("key.requestCode", requestCode!!)
                    resultListener.onResultBundle(bundle)
                    router.popController(this@ConfirmationController)
                } else {
                    val controllerNavController = findNavControllerForFragment()
                    if (controllerNavController != null) {
                        // popBackStack returns false when nothing was popped; the router then
                        // removes this controller so the click is never a no-op.
                        if (!controllerNavController.popBackStack()) {
                            router.popController(this@ConfirmationController)
                        }
                    } else {
                        router.popController(this@ConfirmationController)
                    }
                }
            }
        }
    }

    private fun nextAction(actionId: Int, isHistoryPush: Boolean) {
        // The directions carry no arguments; the target destination gets only what the action
        // itself defines.
        val navDirections = object : NavDirections {
            override val actionId: Int = nextActionId
            override val arguments: Bundle = bundleOf()
        }
        // popUpTo with inclusive removes the history destination, or the confirmation route
        // itself, so back does not return to this screen after navigating.
        val options = navOptions {
            if (isHistoryPush) {
                popUpTo(BookingRoutes.HISTORICAL) {
                    inclusive = true
                }
            } else {
                popUpTo(ConfirmationRoute.ROUTE_PATTERN) {
                    inclusive = true
                }
            }
            anim {
                enter = NavAnimRes.ANIM_ENTER
                exit = NavAnimRes.ANIM_EXIT
                popEnter = NavAnimRes.ANIM_POP_ENTER
                popExit = NavAnimRes.ANIM_POP_EXIT
            }
        }
        // Needs the view to still exist and to sit inside a NavHost; Navigation.findNavController
        // throws otherwise.
        Navigation.findNavController(binding!!.root).navigate(navDirections, options)
    }

    private fun skipAction(actionId: Int, isHistoryPush: Boolean) {
        val navDirections = object : NavDirections {
            override val actionId: Int = skipActionId
            override val arguments: Bundle = bundleOf()
        }
        // Same back-stack and animation rules as nextAction, so both buttons leave the stack in
        // the same shape.
        val options = navOptions {
            if (isHistoryPush) {
                popUpTo(BookingRoutes.HISTORICAL) {
                    inclusive = true
                }
            } else {
                popUpTo(ConfirmationRoute.ROUTE_PATTERN) {
                    inclusive = true
                }
            }
            anim {
                enter = NavAnimRes.ANIM_ENTER
                exit = NavAnimRes.ANIM_EXIT
                popEnter = NavAnimRes.ANIM_POP_ENTER
                popExit = NavAnimRes.ANIM_POP_EXIT
            }
        }
        Navigation.findNavController(binding!!.root).navigate(navDirections, options)
    }

    /**
     * Returns the target controller as [T], logging when it is missing or does not implement [T].
     */
    private inline fun <reified T> targetControllerAs(): T? {
        // A logger is created on each call; this inline function is expanded at every call site.
        val logger = KotlinLogging.logger {}
        val target = targetController
        if (target != null) {
            // The check uses the target's runtime class, which is why T must be reified.
            val typed = if (T::class.java.isAssignableFrom(target.javaClass)) {
                target as T
            } else {
                logger.warn { "$target does not implement interface of type=${T::class.java}" }
                null
            }
            // A target of the wrong type falls through to the same error log and null return as a
            // missing one.
            if (typed != null) {
                return typed
            }
        }
        logger.error { "$this targetController was null" }
        return null
    }

    private val skipActionId: Int
        get() = ConfirmationRoute.getNextActionId(args)

    private val skipButtonText: String?
        get() = ConfirmationRoute.getNext(args)

    private val nextActionId: Int
        get() = ConfirmationRoute.getSkipActionId(args)

    private val nextButtonText: String?
        get() = ConfirmationRoute.getSkip(args)

    override fun handleBack(): Boolean {
        // A result listener is told about the back press before the ConfirmationListener is asked,
        // so it receives the bundle even when the listener then handles back.
        val resultListener = targetControllerAs<ControllerNavigator.ControllerResultListener>()
        resultListener?.let {
            val bundle = Bundle()
            bundle.putInt("key.requestCode", requestCode!!)
            it.onResultBundle(bundle)
        }
        val listener = targetControllerAs<ConfirmationListener>()
        val handled = listener?.onConfirmationBack(this)
        // A missing listener (null) or one returning false both hand the back press to the base
        // class.
        return if (handled == true) true else super.handleBack()
    }

    /**
     * Request code passed back to the target controller in the result bundle.
     */
    private val requestCode: Int? = args.getInt("key.requestCode")

    /**
     * Dagger subcomponent used to inject members into this controller.
     */
    @Subcomponent
    interface ConfirmationControllerSubcomponent : AndroidInjector<ConfirmationController> {
        @Subcomponent.Builder
        abstract class Builder : AndroidInjector.Builder<ConfirmationController>()
    }

    override val layoutId = app.res.R.layout.confirmation

    /**
     * Binds the inflated confirmation layout; onViewCreated reads the result through the base
     * class's binding property.
     */
    override fun createBinding(view: View): ConfirmationBinding {
        return ConfirmationBinding.bind(view)
    }

    /**
     * JvmOverloads generates Java overloads for the default parameters; each value is stored under
     * its key and the Bundle is passed to the Bundle constructor, so recreating from saved args
     * rebuilds the same screen.
     */
    @JvmOverloads
    constructor (
        headerDrawable: Int = -1,
        headerIconUrl: String? = null,
        header: String = "",
        description: String = "",
        skipButtonText: String = "",
        nextButtonText: String? = null,
    ) : this(
        BundleBuilder(Bundle())
            .putInt("key.headerDrawable", headerDrawable)
            .putString("key.headerIconUrl", headerIconUrl)
            .putString("key.Header", header)
            .putString("key.Description", description)
            .putString("key.Skip", skipButtonText)
            .putString("key.Next", nextButtonText)
            .build(),
    )

    constructor(args: Bundle) : super(args)

    companion object {
        const val TAG = "ConfirmationController"
    }
}
