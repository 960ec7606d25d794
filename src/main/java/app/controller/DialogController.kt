/*
 * A bottom-sheet dialog controller whose content (title, message, up to three buttons and whether
 * it may be dismissed) is written into a Bundle by the companion factories and read back into
 * fields at construction. onViewCreated shows each text view or button only when it has a literal
 * string or a resource id other than -1, and wires the visible buttons to click handlers. Each
 * click or dismissal is first emitted on the actions relay and then forwarded to callbacks looked
 * up in onContextAvailable. When no callbacks are found, a button click dismisses the dialog
 * itself. onDismiss detaches the callbacks and clears the child instance id on a target that
 * implements ParentControllerListener.
 */
package app.controller

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.ext.requestAccessibilityFocus
import com.bluelinelabs.conductor.Controller
import app.bundle.BundleBuilder
import com.bluelinelabs.conductor.Router
import dagger.android.AndroidInjector
import databinding.DialogBinding
import io.reactivex.Observable
import logging.LoggerFactory
import com.jakewharton.rxrelay2.PublishRelay

private val logger = LoggerFactory.logger {}

open class DialogController(args: Bundle) : BaseBindingFragment<DialogBinding>(args), BaseDialogController, ChildControllerListener {

    /**
     * Every factory ends in build or bundleArgsWithTitle. In both, -1 marks a resource id as unset
     * and an empty string marks a literal text as unset, so the matching view is hidden unless the
     * other source supplies text.
     */
    companion object FACTORY {
        /**
         * Passes a null target, so build attaches no target controller and notifies no parent
         * listener.
         */
        fun create(
            requestCode: Int,
            titleResId: Int,
            messageResId: Int,
            positiveButtonTextResId: Int,
            negativeButtonTextResId: Int,
            dismissAllowed: Boolean
        ): DialogController =
            createWithTarget(
                requestCode = requestCode, titleResId = titleResId,
                messageResId = messageResId,
                positiveButtonTextResId = positiveButtonTextResId,
                negativeButtonTextResId = negativeButtonTextResId,
                dismissAllowed = dismissAllowed,
                targetController = null
            )

        /**
         * No negative id is passed, so build's default of -1 hides the negative button; the
         * neutral button is hidden the same way.
         */
        fun createPositiveOnly(
            requestCode: Int,
            titleResId: Int,
            messageResId: Int,
            positiveButtonTextResId: Int,
            dismissAllowed: Boolean
        ): DialogController =
            createPositiveWithTarget(
                requestCode = requestCode, titleResId = titleResId,
                messageResId = messageResId, positiveButtonTextResId = positiveButtonTextResId, targetController = null,
                dismissAllowed = dismissAllowed
            )

        /**
         * The literal title and message are forced to empty strings, so only the resource ids can
         * fill those views.
         */
        fun createWithTarget(
            targetController: Controller?,
            requestCode: Int,
            titleResId: Int,
            messageResId: Int,
            positiveButtonTextResId: Int,
            negativeButtonTextResId: Int,
            dismissAllowed: Boolean
        ): DialogController =
            build(
                requestCode = requestCode,
                titleResId = titleResId,
                message = "",
                title = "",
                messageResId = messageResId,
                negativeButtonTextResId = negativeButtonTextResId,
                positiveButtonTextResId = positiveButtonTextResId,
                targetController = targetController,
                dismissAllowed = dismissAllowed
            )

        /**
         * Same as createWithTarget without a negative id, so only the positive button can appear.
         */
        fun createPositiveWithTarget(
            targetController: Controller?,
            requestCode: Int,
            titleResId: Int,
            messageResId: Int,
            positiveButtonTextResId: Int,
            dismissAllowed: Boolean
        ): DialogController =
            build(
                requestCode = requestCode,
                titleResId = titleResId,
                message = "",
                title = "",
                messageResId = messageResId,
                positiveButtonTextResId = positiveButtonTextResId,
                targetController = targetController,
                dismissAllowed = dismissAllowed
            )

        /**
         * With all defaults, every view and button is hidden and dismissal is allowed. For
         * example, build(titleResId = t, positiveButtonTextResId = p) shows only the title and the
         * positive button.
         */
        fun build(
            targetController: Controller? = null,
            requestCode: Int = -1,
            titleResId: Int = -1,
            title: String = "",
            messageResId: Int = -1,
            message: String = "",
            positiveButtonTextResId: Int = -1,
            neutralButtonTextResId: Int = -1,
            negativeButtonTextResId: Int = -1,
            dismissAllowed: Boolean = true
        ): DialogController =
            DialogController(BundleBuilder(Bundle()).putInt(BUNDLE_REQUEST_CODE, requestCode)
                .putInt(BUNDLE_TITLE_RES_ID, titleResId)
                .putString(BUNDLE_TITLE, title)
                .putInt(BUNDLE_MESSAGE_RES_ID, messageResId)
                .putString(BUNDLE_MESSAGE, message)
                .putInt(BUNDLE_POSITIVE_BUTTON_RES_ID, positiveButtonTextResId)
                .putInt(BUNDLE_NEUTRAL_BUTTON_RES_ID, neutralButtonTextResId)
                .putInt(BUNDLE_NEGATIVE_RES_ID, negativeButtonTextResId)
                .putBoolean(BUNDLE_DISMISS_ALLOWED, dismissAllowed)
                .build()
            ).also { dialog ->
                if (targetController != null) {
                    // The target is set before onChildChanged runs, so the listener receives a
                    // dialog that already points back to it.
                    dialog.targetController = targetController
                    // Targets that do not implement ParentControllerListener get only the target
                    // link and no notification.
                    if (targetController is ParentControllerListener) {
                        targetController.onChildChanged(dialog)
                    }
                }
            }

        /**
         * Returns the unbuilt BundleBuilder so the caller can add keys before building. It passes
         * arguments by position, so it relies on bundleArgsWithTitle's order: title before
         * titleResId, and message after messageResId.
         */
        fun bundleArgs(
            requestCode: Int, titleResId: Int, messageResId: Int, positiveButtonTextResId: Int,
            neutralButtonTextResId: Int, negativeButtonTextResId: Int, dismissAllowed: Boolean
        ): BundleBuilder = bundleArgsWithTitle(
            requestCode, "", titleResId, messageResId, "", positiveButtonTextResId,
            neutralButtonTextResId, negativeButtonTextResId, dismissAllowed
        )

        /**
         * Writes the same key set as build; a new key has to be added in both places, or dialogs
         * created through this path will read the field's default.
         */
        fun bundleArgsWithTitle(
            requestCode: Int,
            title: String,
            titleResId: Int,
            messageResId: Int,
            message: String,
            positiveButtonTextResId: Int,
            neutralButtonTextResId: Int,
            negativeButtonTextResId: Int,
            dismissAllowed: Boolean
        ): BundleBuilder =
            BundleBuilder(Bundle())
                .putInt(BUNDLE_REQUEST_CODE, requestCode)
                .putInt(BUNDLE_TITLE_RES_ID, titleResId)
                .putString(BUNDLE_TITLE, title)
                .putInt(BUNDLE_MESSAGE_RES_ID, messageResId)
                .putString(BUNDLE_MESSAGE, message)
                .putInt(BUNDLE_POSITIVE_BUTTON_RES_ID, positiveButtonTextResId)
                .putInt(BUNDLE_NEUTRAL_BUTTON_RES_ID, neutralButtonTextResId)
                .putInt(BUNDLE_NEGATIVE_RES_ID, negativeButtonTextResId)
                .putBoolean(BUNDLE_DISMISS_ALLOWED, dismissAllowed)

        /**
         * These keys are shared by the two writers above and by the field initialisers below; all
         * three must use the same names.
         */
        private const val BUNDLE_REQUEST_CODE = "BUNDLE_REQUEST_CODE"
        private const val BUNDLE_TITLE_RES_ID = "BUNDLE_TITLE_RES_ID"
        private const val BUNDLE_TITLE = "BUNDLE_TITLE"
        private const val BUNDLE_MESSAGE_RES_ID = "BUNDLE_MESSAGE_RES_ID"
        private const val BUNDLE_MESSAGE = "BUNDLE_MESSAGE"
        private const val BUNDLE_POSITIVE_BUTTON_RES_ID = "BUNDLE_POSITIVE_BUTTON_RES_ID"
        private const val BUNDLE_NEUTRAL_BUTTON_RES_ID = "BUNDLE_NEUTRAL_BUTTON_RES_ID"
        private const val BUNDLE_NEGATIVE_RES_ID = "BUNDLE_NEGATIVE_RES_ID"
        private const val BUNDLE_DISMISS_ALLOWED = "BUNDLE_DISMISS_ALLOWED"
    }

    /**
     * Does nothing while dismissAllowed is false. It is bound to a tap on the root view in
     * onViewCreated.
     */
    fun requestDismiss() {
        logger.debug { "DialogController onDismissClicked called with dismissAllowed=$dismissAllowed" }
        if (dismissAllowed) {
            dismiss()
        }
    }

    /**
     * Backing storage for getParent and setParentController.
     */
    private var parent: Controller? = null

    /**
     * Every method has an empty default, so implementers override only the events they need. The
     * requestCode lets one target tell apart several dialogs.
     */
    interface DialogCallbacks : DialogLifecycle {
        fun onNeutralClicked(requestCode: Int) {}
        fun onPositiveClicked(requestCode: Int) {}
        fun onNegativeClicked(requestCode: Int) {}
        fun onDismissed(requestCode: Int) {}
    }

    /**
     * Stays null until onContextAvailable. While it is null, the button handlers dismiss the
     * dialog themselves instead of delegating.
     */
    private var callbacks: DialogCallbacks? = null

    /**
     * restoreParentInstance runs before the callback lookup. onAttached(this) hands this dialog to
     * the callbacks, and onDismiss undoes it with onAttached(null).
     */
    override fun onContextAvailable(context: Context) {
        restoreParentInstance()
        callbacks = targetControllerOf() as? DialogCallbacks
        callbacks?.onAttached(this)
    }
    override fun getParent(): Controller? = parent
    override fun setParentController(controller: Controller?) { parent = controller }
    override fun getChildController(): Controller = this

    override val dialogController: Controller get() = this

    override fun showDialog(router: Router, routerTransaction: com.bluelinelabs.conductor.RouterTransaction) =
        addDialogIfAbsent(router, routerTransaction)

    /**
     * Always returns true, so the back press is consumed even when dismissal is not allowed and
     * the dialog stays on screen.
     */
    override fun handleBack(): Boolean {
        logger.debug { "DialogController handleBack called with dismissAllowed=$dismissAllowed" }
        if (dismissAllowed) {
            dismiss()
        }
        return true
    }

    /**
     * A PublishRelay replays nothing, so subscribers only see events that happen after they
     * subscribe. It never emits an error or completes.
     */
    private val actionRelay = PublishRelay.create<Action>()
    /**
     * Exposed as an Observable so only this class can push actions.
     */
    val actions: Observable<Action> = actionRelay

    /**
     * Each action carries the dialog that emitted it, so one subscriber can handle several
     * dialogs.
     */
    sealed class Action(open val dialogController: app.controller.DialogController) {
        data class OnPositiveButtonClicked(override val dialogController: app.controller.DialogController): app.controller.DialogController.Action(dialogController)
        data class OnNeutralButtonClicked(override val dialogController: app.controller.DialogController): app.controller.DialogController.Action(dialogController)
        data class OnNegativeButtonClicked(override val dialogController: app.controller.DialogController): app.controller.DialogController.Action(dialogController)
        data class OnDismissed(override val dialogController: app.controller.DialogController): app.controller.DialogController.Action(dialogController)
    }

    interface Builder : AndroidInjector<DialogController> { abstract class BuilderBase : AndroidInjector.Factory<DialogController> {} }

    /**
     * Read once at construction. All factories write this key, and build's default is -1.
     */
    val requestCode = args.getInt(BUNDLE_REQUEST_CODE)
    override val layoutId: Int = LayoutIds.bottomSheetLayoutId
    /**
     * Like the other content fields, this is read once from args; onViewCreated compares each id
     * with -1 to decide visibility.
     */
    private val titleResId: Int = args.getInt(BUNDLE_TITLE_RES_ID, -1)
    private val title: String? = args.getString(BUNDLE_TITLE)
    private val messageResId: Int = args.getInt(BUNDLE_MESSAGE_RES_ID)
    private val message: String? = args.getString(BUNDLE_MESSAGE)
    private val negativeButtonTextResId: Int = args.getInt(BUNDLE_NEGATIVE_RES_ID)
    private val positiveButtonTextResId: Int = args.getInt(BUNDLE_POSITIVE_BUTTON_RES_ID, -1)
    private val neutralButtonTextResId: Int = args.getInt(BUNDLE_NEUTRAL_BUTTON_RES_ID)
    /**
     * Mutable and protected so subclasses can change it at runtime. requestDismiss and handleBack
     * read its current value on every call.
     */
    protected var dismissAllowed: Boolean = args.getBoolean(BUNDLE_DISMISS_ALLOWED)

    override fun createBinding(view: View): DialogBinding = DialogBinding.bind(view)

    /**
     * binding!! assumes super.onViewCreated has already created the binding.
     */
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        binding!!.apply {
            root.setOnClickListener {
                requestDismiss()
            }
            // Inside apply, title and message refer to the binding's views, so the qualified
            // this@DialogController reaches the fields. A non-empty literal title wins over
            // titleResId. For example, title "" and titleResId 5 leads to setText(5).
            if (!this@DialogController.title.isNullOrEmpty()) {
                title.visibility = View.VISIBLE
                title.text = this@DialogController.title
            } else if (titleResId != -1) {
                title.visibility = View.VISIBLE
                title.setText(titleResId)
            } else {
                title.visibility = View.GONE
                // Clearing the text leaves title.text empty, which the two accessibility-focus
                // checks below rely on.
                title.text = null
            }
            // Gives the title accessibility focus whenever it ended up with text from either
            // source.
            if (title.text.isNotEmpty()) {
                title.requestAccessibilityFocus()
            }
            // Same precedence as the title: a literal message first, then messageResId, otherwise
            // hidden with its text cleared.
            if (!this@DialogController.message.isNullOrEmpty()) {
                message.visibility = View.VISIBLE
                message.text = this@DialogController.message
            } else if (messageResId != -1) {
                message.visibility = View.VISIBLE
                message.setText(messageResId)
            } else {
                message.visibility = View.GONE
                message.text = null
            }
            // Focus goes to the message only when there is no title
            if (title.text.isEmpty() && message.text.isNotEmpty()) {
                message.requestAccessibilityFocus()
            }
            // Each button follows the same rule: shown with its label and handler when its id is
            // not -1, otherwise hidden, with both its text and its listener removed.
            if (negativeButtonTextResId != -1) {
                buttonNegative.visibility = View.VISIBLE
                buttonNegative.setText(negativeButtonTextResId)
                buttonNegative.setOnClickListener { handleNegativeClick() }
            } else {
                buttonNegative.visibility = View.GONE
                buttonNegative.text = null
                buttonNegative.setOnClickListener(null)
            }
            if (neutralButtonTextResId != -1) {
                buttonNeutral.visibility = View.VISIBLE
                buttonNeutral.setText(neutralButtonTextResId)
                buttonNeutral.setOnClickListener { handleNeutralClick() }
            } else {
                buttonNeutral.visibility = View.GONE
                buttonNeutral.text = null
                buttonNeutral.setOnClickListener(null)
            }
            if (positiveButtonTextResId != -1) {
                buttonPositive.visibility = View.VISIBLE
                buttonPositive.setText(positiveButtonTextResId)
                buttonPositive.setOnClickListener { handlePositiveClick() }
            } else {
                buttonPositive.visibility = View.GONE
                buttonPositive.text = null
                buttonPositive.setOnClickListener(null)
            }
        }
    }

    /**
     * The action is emitted before the callback runs, so subscribers see the click even if the
     * callback dismisses the dialog. With callbacks present, dismissing is left to them. Without
     * callbacks, dismiss() runs without checking dismissAllowed.
     */
    private fun handleNegativeClick() {
        actionRelay.accept(Action.OnNegativeButtonClicked(this))
        if (callbacks != null) {
            callbacks?.onNegativeClicked(requestCode)
        } else {
            dismiss()
        }
    }

    /**
     * Same order as handleNegativeClick: relay first, then callbacks or self-dismiss.
     */
    private fun handleNeutralClick() {
        actionRelay.accept(Action.OnNeutralButtonClicked(this))
        if (callbacks != null) {
            callbacks?.onNeutralClicked(requestCode)
        } else {
            dismiss()
        }
    }

    /**
     * Same order as handleNegativeClick: relay first, then callbacks or self-dismiss.
     */
    private fun handlePositiveClick() {
        actionRelay.accept(Action.OnPositiveButtonClicked(this))
        if (callbacks != null) {
            callbacks?.onPositiveClicked(requestCode)
        } else {
            dismiss()
        }
    }

    /**
     * OnDismissed is emitted whether or not callbacks exist. onAttached(null) then undoes the
     * attachment made in onContextAvailable.
     */
    override fun onDismiss() {
        actionRelay.accept(Action.OnDismissed(this))
        if (callbacks != null) {
            callbacks?.onDismissed(requestCode)
            callbacks?.onAttached(null)
        }
        // Resolve the target controller as a ParentControllerListener, logging when that is not possible
        val targetLogger = LoggerFactory.logger {}
        var listener: ParentControllerListener? = null
        val target = targetController
        if (target != null) {
            // The isAssignableFrom check on the runtime class gives the same result as an `is`
            // test. A target of another type is logged as a warning and yields no listener.
            listener = if (ParentControllerListener::class.java.isAssignableFrom(target.javaClass)) {
                target as ParentControllerListener
            } else {
                targetLogger.warn { "$target does not implement interface of type=${ParentControllerListener::class.java}" }
                null
            }
        }
        // This debug message is logged both when the target is null and when it does not implement
        // the interface.
        if (listener == null) {
            targetLogger.debug { "$this targetController was null" }
        }
        // Runs only when the target implements ParentControllerListener.
        listener?.clearChildInstanceId()
    }
}
