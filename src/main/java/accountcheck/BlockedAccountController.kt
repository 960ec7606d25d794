/*
 * Shows the blocked-account screen in one of two modes chosen by a boolean bundle argument: a
 * reset-PIN mode whose button navigates to the reset-pin URI, and a call-support mode whose button
 * dials the support number. Both modes fill the description asynchronously from an injected
 * ContactInfoResolver, formatting the phone into a string resource and linkifying it. Closing or
 * pressing back pops this controller, and the router may pop its last view when this is the only
 * entry. A result from the reset-pin destination also pops it.
 */
package accountcheck

import accountbinding.BlockedAccountBinding
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.android.AndroidInjector
import app.ext.createDialIntent
import app.ext.linkifyPhoneNumbers
import app.ext.orEmptyString
import app.image.createAlternatingSpannableForView
import injection.inject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.layouts.LayoutIds
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController
import app.resources.ResourceIds
import app.support.ContactInfo
import app.support.ContactInfoResolver

class BlockedAccountController : BaseBindingFragment<BlockedAccountBinding>, ControllerNavigator.ControllerResultListener {

    /**
     * Read from the args bundle when the controller is built; a missing key reads as false, which
     * selects the call-support mode.
     */
    private val allowUserResetPin: Boolean = args.getBoolean(BUNDLE_ARGS_KEY_ALLOW_USER_RESET_PIN)
    override val layoutId = LayoutIds.blockedAccount

    @Inject
    lateinit var contactInfoResolver: ContactInfoResolver

    /**
     * Packs the flag into a Bundle and delegates to the Bundle constructor, so the value is kept
     * in the controller's args.
     */
    constructor(allowUserResetPin: Boolean) : this(
        BundleBuilder(
            Bundle()
        ).apply {
            putBoolean(BUNDLE_ARGS_KEY_ALLOW_USER_RESET_PIN, allowUserResetPin)
        }.build()
    )

    constructor() : super()

    constructor(args: Bundle) : super(args)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val binding = binding ?: throw IllegalArgumentException("Required value was null.")
        val lifecycleScope = requireNotNull(view.findViewTreeLifecycleOwner()).lifecycleScope

        if (allowUserResetPin) {
            binding.titleText.setText(ResourceIds.blockedAccountResetPinTitle)
            // Only the description waits on the resolver; the title and button text are set before
            // it returns.
            lifecycleScope.launch {
                val contactInfo = resolveContactInfo()
                setTextWithPhoneNumber(binding.description, ResourceIds.blockedAccountResetPinDescription, contactInfo)
            }
            binding.actionButton.setText(ResourceIds.resetPinButton)
            binding.actionButton.setOnClickListener {
                val navigator = view.findController()
                if (navigator != null) {
                    navigator.navigateToUri(
                        Uri.parse("app://resetpin"),
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                        resultDestination = ControllerNavigator.ResultDestination(this@BlockedAccountController, null, null)
                    )
                }
            }
        } else {
            binding.titleText.setText(ResourceIds.blockedAccountTitle)
            binding.actionButton.setText(ResourceIds.callSupportButton)
            lifecycleScope.launch {
                val contactInfo = resolveContactInfo()
                setTextWithPhoneNumber(binding.description, ResourceIds.blockedAccountDescription, contactInfo)
                // The web-URL pass drops the phone link set above, so it is added again.
                Linkify.addLinks(binding.description, Linkify.WEB_URLS)
                binding.description.linkifyPhoneNumbers()
                // The dial listener is attached only after the contact info resolves, so until
                // then the button has no dial action.
                binding.actionButton.setOnClickListener {
                    startActivity(createDialIntent(contactInfo.phone))
                }
            }
        }

        // Runs right after either branch's setText, so it restyles whichever title was chosen.
        binding.titleText.text =
            createAlternatingSpannableForView(binding.root, binding.titleText.text.orEmptyString())
        binding.closeButton.setOnClickListener {
            navigateBack()
        }
    }

    override fun handleBack(): Boolean {
        navigateBack()
        // Returning true consumes the back press so no other back handling runs for it.
        return true
    }

    private fun navigateBack() {
        // Example: with this controller alone in the backstack, size 1 lets the router pop the
        // last view too; with size 2 only this controller is popped. The flag is reset afterwards
        // so later pops keep the default.
        val shouldPopViewOnly = router.backstackSize == 1
        router.setPopsLastView(shouldPopViewOnly)
        router.popController(this)
        if (shouldPopViewOnly) {
            router.setPopsLastView(false)
        }
    }

    override fun createBinding(view: View): BlockedAccountBinding {
        return BlockedAccountBinding.bind(view)
    }

    override fun onContextAvailable(context: Context) {
        // Fills contactInfoResolver; this must happen before resolveContactInfo runs, or reading
        // the lateinit field throws.
        inject(this)
    }

    override fun onTargetController(controller: com.bluelinelabs.conductor.Controller) {
        // Either callback from the reset-pin destination removes this screen, so the user does not
        // come back to it.
        router.popController(this)
    }

    override fun onResultBundle(bundle: Bundle) {
        router.popController(this)
    }

    private suspend fun resolveContactInfo(): ContactInfo = contactInfoResolver.resolve().await()

    private suspend fun setTextWithPhoneNumber(
        textView: TextView,
        @StringRes resIdWithPlaceholder: Int,
        contactInfo: ContactInfo
    ) {
        // getString puts the phone into the resource's format placeholder before switching to the
        // main dispatcher for the view update.
        val text = textView.context.getString(resIdWithPlaceholder, contactInfo.phone)
        withContext(Dispatchers.Main) {
            textView.text = text
            textView.linkifyPhoneNumbers()
        }
    }

    /**
     * Dagger Android injector and factory types for this controller.
     */
    interface Builder : AndroidInjector<BlockedAccountController> {
        abstract class Factory : AndroidInjector.Factory<BlockedAccountController>
    }

    companion object {
        private const val BUNDLE_ARGS_KEY_ALLOW_USER_RESET_PIN =
            "bundle.args.key.allowUserResetPin"
        /**
         * Set as the transaction tag by BlockedAccountChecker and compared with the top of the
         * backstack to detect this screen.
         */
        const val TAG = "BlockedAccountController"
    }
}
