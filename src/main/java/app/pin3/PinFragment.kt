/*
 * Shows a four-digit pin entry screen and returns the entered pin to its target controller.
 * onViewCreated builds the header and description from the argument bundle, then turns the pin
 * field's text changes into one shared string stream. That stream drives the dot indicator and,
 * through PinView, feeds PinViewModel. getDisposer receives the model's PinUiModel values and
 * updates the loading state, the error and the outcome. On success the pin goes to the target in
 * one of two ways: a result bundle to a ControllerResultListener, after which this screen pops
 * itself, or onPinSubmitted on a ResultListener.
 */
package app.pin3

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.base.BaseBindingFragment
import app.controller.DialogController
import app.controller.DialogController.DialogCallbacks
import app.ext.showSoftKeyboard as focusView
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityEnabled
import app.ext.normalizeTitle
import app.ext.refocusEditTexts
import app.ext.resolveColor as resolveThemeColor
import app.ext.shake
import app.image.createAlternatingSpannableForView
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.tracking.Tracker
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.android.AndroidInjector
import databinding.PinBinding
import com.bluelinelabs.conductor.Controller
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import app.layouts.LayoutIds
import app.ui6.LoadingFlowController
import navigation2.ControllerNavigator
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.SimpleNavOptions
import navigation2.findController
import mu.KotlinLogging
import pin.ui.PinUiModel
import st.e_2
import app.resources.ResourceIds
import app.bundle.BundleBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

open class PinFragment: BaseBindingFragment<PinBinding>, ModelHolder, PinView, DialogCallbacks, ControllerResultListener {

    @e_2
    interface ResultListener{
        fun onPinSubmitted(pin: String, instanceId: String)
    }

    /**
     * Assigned in onAttached; a controller that is not a DialogController makes the cast throw.
     */
    private var pinController: DialogController? = null

    @Inject
    internal lateinit var pinViewModel: PinViewModel

    @Inject
    internal lateinit var analyticsTracker: Tracker

    /**
     * Event name sent to the tracker in onAttach; subclasses override it to track under their own
     * name.
     */
    protected open val navTag = "nav_pin"

    /**
     * Read once, on first access in onViewCreated; the default header is used when the bundle has
     * no entry for this key.
     */
    private val headerRes: Int by lazy {
        args.getInt("key.Header", ResourceIds.pin_default_header)
    }

    private val descriptionRes: Int by lazy {
        args.getInt("key.Description", ResourceIds.pin_default_description)
    }

    /**
     * -1 is the "no button" value: the forgot-pin button stays hidden, and it is also the
     * constructor's default.
     */
    private val buttonRes: Int by lazy {
        args.getInt("key.Button", -1)
    }

    override val layoutId: Int = LayoutIds.controller_pin

    /**
     * Null until onViewCreated, so reading pinTextStream earlier throws a NullPointerException.
     */
    private var pinTextObservable: Observable<String>? = null

    override val pinTextStream: Observable<String>
        get() = pinTextObservable!!

    override fun getModel(): PinViewModel = pinViewModel

    /**
     * The given args are copied first and the three keys are written after them, so these
     * parameters win over any same keys in args.
     */
    constructor(
        header: Int,
        description: Int,
        buttonText: Int = -1,
        args: Bundle? = null
    ) : super(
        BundleBuilder(Bundle())
            .putAll(args ?: Bundle())
            .putInt("key.Header", header)
            .putInt("key.Description", description)
            .putInt("key.Button", buttonText)
            .build()
    )
    /**
     * Takes a ready-made bundle; missing header or description keys fall back to the defaults
     * above, and a missing button key leaves the button hidden.
     */
    constructor(args: Bundle?): super(args)

    override fun onAttached(controller: Controller?) {
        pinController = controller as DialogController?
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // activity!! throws if the screen is not attached to an activity.
        analyticsTracker.trackEventOnActivity(activity!!, navTag)

        // The field is focused automatically only when accessibility is off.
        if (!activity!!.isAccessibilityEnabled()) {
            binding?.pin.focusView()
        }
    }

    override fun createBinding(view: View): PinBinding = PinBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Must run before the model is read at the end of this method, because pinViewModel and
        // analyticsTracker are lateinit and throw until injected.
        FragmentInjector.inject(this)
        // Open, so a subclass can keep the icon visible.
        hideIcon()

        with(binding!!) {
            header.text = createAlternatingSpannableForView(header, root.resources.getString(headerRes))
            header.contentDescription = root.resources.getString(headerRes).normalizeTitle()
            descriptionTv.setText(descriptionRes)
            root.refocusEditTexts(header)
            // Screen-reader output for the pin is carried by pinIndicator instead, which gets
            // focus and a digit-count description further down.
            pin.accessibilityDelegate = object : View.AccessibilityDelegate() {
                // Does not call super, so no node info is filled in for the pin field
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                }
            }
            // Empty or null text becomes "". publish().refCount() gives all subscribers one shared
            // text-change subscription, and it is dropped when the last of them disposes. Any
            // subscriber that arrives after the first sees only later emissions.
            pinTextObservable = pin.textChanges()
                .map { if (it.isNullOrEmpty()) "" else it.toString() }
                .publish()
                .refCount()

            // Tapping the dots focuses the hidden-looking field, so the keyboard can be reopened.
            getDisposables().add(
                pinIndicator.clicks()
                    .subscribe {
                        pin.focusView()
                    }
            )
            ViewCompat.replaceAccessibilityAction(pinIndicator, AccessibilityActionCompat.ACTION_CLICK, header.contentDescription, null)
            // The forgot-pin button exists only when a button text was passed in.
            if (buttonRes != -1) {
                forgotPin.setText(buttonRes)
                forgotPin.visibility = View.VISIBLE

                getDisposables().add(
                    forgotPin.clicks().subscribe {
                        pin.hideSoftKeyboard()
                        // If no navigator is found from the view, the click does nothing beyond
                        // hiding the keyboard.
                        val navigator = view.findController()
                        if (navigator != null) {
                            val uri = Uri.parse("app://resetpin")
                            val navOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                            val target = targetController
                            // The reset-pin result is routed back to this screen's target only
                            // when that target is a ControllerResultListener; otherwise no result
                            // destination is set.
                            navigator.navigateToUri(
                                uri,
                                simpleNavOptions = navOptions,
                                resultDestination = if (target is ControllerResultListener) ControllerNavigator.ResultDestination(target, null, null) else null
                            )
                        }
                    }
                )
            }

            // Redraws the dots on every text change. The maximum of 4 matches the exact length
            // that PinViewModel accepts.
            getDisposables().add(pinTextObservable!!.subscribe { updatePinIndicator(pinIndicator, it.length, 4) })

            ViewCompat.setScreenReaderFocusable(pinIndicator, true)
            ViewCompat.setImportantForAccessibility(pinIndicator, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            // The click action and clickable flag are removed from the indicator's node, so
            // accessibility services read it as a status whose description updatePinIndicator
            // keeps current.
            ViewCompat.setAccessibilityDelegate(pinIndicator, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                    info.isClickable = false
                }
            })
        }
        // Must come after pinTextObservable is assigned, because bindView reads pinTextStream.
        getDisposables().add(getModel().bindView(this))
    }

    /**
     * Clearing the text emits "" through the text stream, which resets the indicator to zero dots;
     * the view model drops that value by its length check.
     */
    fun showError(error: String) {
        binding?.pin!!.error = error
        binding?.pin!!.setText("")
        binding!!.pinIndicator.shake()
    }

    /**
     * The default hides the icon; the !! throws if called without a binding.
     */
    protected open fun hideIcon() {
        binding?.txIcon!!.visibility = View.GONE
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The ?. calls make both steps do nothing when the binding is already gone.
        binding?.pin?.setText("")
        binding?.pin.hideSoftKeyboard()
    }

    /**
     * Handles each UiModel in order: the loading state, then any error, then success. Example: a
     * success model with pin "1234" and a ControllerResultListener target produces a bundle with
     * "1234" and the request code, and this screen is popped.
     */
    override fun getDisposer(): Function<Observable<PinUiModel>, Disposable> = UiBinder.uiReaction { uiModel ->
        PinExecutor.executor.debug { "updating ui uiModel=$uiModel" }
        LoadingFlowController.updateLoading(uiModel.isLoading, router)
        uiModel.passwordError?.let {
            showError(resources!!.getString(it.description))
        }
        if (uiModel.isSuccess){
            binding?.pin.hideSoftKeyboard()
            val target = targetController
            if (target is ControllerResultListener) {
                val bundle = Bundle()
                bundle.putString("key.dataReturned", uiModel.pin)
                // getInt returns 0 when the bundle has no request code.
                bundle.putInt("key.requestCode", args.getInt("key.requestCode"))

                target.onResultBundle(bundle)

                // Only this branch pops the screen; the ResultListener branch leaves it on the
                // stack.
                router.popController(this)
            } else {
                val logger = KotlinLogging.logger { }
                val listenerTarget = targetController
                var listener: ResultListener? = null
                // The isAssignableFrom check has the same effect as an "is ResultListener" test on
                // the target.
                if (listenerTarget != null && ResultListener::class.java.isAssignableFrom(listenerTarget.javaClass)) {
                    listener = listenerTarget as ResultListener
                } else {
                    if (listenerTarget != null) {
                        logger.warn { "$listenerTarget does not implement interface of type=${ResultListener::class.java}" }
                    }
                    logger.debug { "$this targetController was null" }
                }
                // uiModel.pin!! throws if a success model carries no pin.
                listener?.onPinSubmitted(uiModel.pin!!, instanceId)
            }
        }
    }

    /**
     * Precondition: viewGroup is either empty or already has at least maxDigits children, since
     * the reuse path calls getChildAt by index. Example: digitsEntered 2 and maxDigits 4 give dots
     * 0 and 1 the secondary colour at full alpha, and dots 2 and 3 the control colour at 0.2
     * alpha.
     */
    fun updatePinIndicator(
        viewGroup: LinearLayout,
        digitsEntered: Int,
        maxDigits: Int
    ) {
        val inactiveColor = viewGroup.resolveThemeColor(
            androidx.appcompat.R.attr.colorControlNormal,
            typedValue = TypedValue(),
            resolveRefs = true
        )
        val activeColor = viewGroup.resolveThemeColor(
            com.google.android.material.R.attr.colorSecondary,
            typedValue = TypedValue(),
            resolveRefs = true
        )

        // Decided once before the loop, because addView raises childCount during the first pass.
        val needsInflate = viewGroup.childCount == 0

        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)

        for (index in 0 until maxDigits) {
            val view: View = if (needsInflate) {
                inflater.inflate(
                    LayoutIds.item_pin_indicator,
                    viewGroup,
                    false
                ).also {
                    viewGroup.addView(it)
                }
            } else {
                viewGroup.getChildAt(index)
            }

            val isActive = index < digitsEntered
            val colorToApply = if (isActive) activeColor else inactiveColor
            // SRC mode replaces the background's own colour entirely with the chosen one.
            view.background.setColorFilter(colorToApply, PorterDuff.Mode.SRC)
            view.alpha = if (isActive) 1f else 0.2f
        }

        // The description is filled with the entered and maximum counts, e.g. "2" and "4". The
        // selected event then makes accessibility services pick up the new text.
        viewGroup.contentDescription = viewGroup.context.getString(
            ResourceIds.pin_indicator_description,
            digitsEntered.toString(),
            maxDigits.toString()
            )

        viewGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }

    /**
     * Called when a controller opened from here, such as reset pin, hands control back. The call
     * is forwarded to this screen's own target if it is a ControllerResultListener, and this
     * screen pops itself in every case.
     */
    override fun onTargetController(controller: Controller) {
        val logger = KotlinLogging.logger { }
        val target = targetController
        var listener: ControllerResultListener? = null
        if (target != null && ControllerResultListener::class.java.isAssignableFrom(target.javaClass)) {
            listener = target as ControllerResultListener
        } else {
            if (target != null) {
                logger.warn { "$target does not implement interface of type=${ControllerResultListener::class.java}" }
            }
            logger.debug { "$this targetController was null" }
        }
        listener?.onTargetController(this)

        router.popController(this)
    }

    /**
     * When the target listens for results, back is reported to it and consumed here; otherwise the
     * base class handles back.
     */
    override fun handleBack(): Boolean = when(val target = targetController){
        is ControllerResultListener -> {
            target.onTargetController(this)
            true
        }
        else -> super.handleBack()
    }

    interface Builder: AndroidInjector<PinFragment> {
        abstract class Factory: AndroidInjector.Factory<PinFragment>
    }

    companion object

}
