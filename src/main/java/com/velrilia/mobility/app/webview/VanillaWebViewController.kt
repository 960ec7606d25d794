/*
 * Hosts a web view screen whose URL, title, analytics key, DOM storage flag and completion string
 * come from the arguments bundle. Once the view exists, those values go to VanillaWebViewViewImpl
 * together with this controller as its WebViewNavigation. Back presses first walk the web view's
 * history and then pop the screen. File uploads follow one order. The view side hands over a
 * callback and a photo file. launchFileChooser then either asks for the camera permission first or
 * starts the chooser. The result is delivered back through that callback.
 */
package com.velrilia.mobility.app.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import com.velrilia.app.base.ui.widget.ErrorView
import dagger.android.AndroidInjector
import injection.inject
import androidx.navigation.Navigation
import app.tracking.Tracker
import ui.webview.WebViewBinding
import app.webview.TraceLogHolder
import app.webview.VanillaWebViewViewImpl
import app.webview.WebViewNavigation
import webviewres.WebViewLayouts
import java.io.File
import javax.inject.Inject

class VanillaWebViewController(
    bundle: Bundle?
) : BaseBindingFragment<WebViewBinding>(bundle),
    WebViewNavigation {

    /**
     * Puts the values into the bundle under the keys that the getters below read. The URL and
     * completion string are stored as given and decoded with Uri.decode when read.
     */
    constructor(
        url: String,
        @StringRes titleRes: Int,
        analyticsScreenKey: String?,
        domStorageEnabled: Boolean = false,
        webViewCompletedString: String? = null
    ) : this(
        BundleBuilder(Bundle())
            .putString("key.Url", url)
            .putInt("keyTitleRes", titleRes)
            .putString("keyAnalyticsScreenKey", analyticsScreenKey)
            .putString("keyWebviewCompleted", webViewCompletedString)
            .putBoolean("keyDomStorageEnabled", domStorageEnabled)
            .build()
    )

    /**
     * Holds the chooser intent while the camera permission request is open, so
     * onRequestPermissionsResult can start it afterwards.
     */
    private var pendingIntent: Intent? = null
    /**
     * Set through setFilePathCallback and cleared after every chooser result, so each callback
     * gets one answer.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * File the camera may have written into. It is used only when a successful chooser result
     * carries no data URI.
     */
    private var latestCapturedPhoto: File? = null

    @get:LayoutRes
    override val layoutId: Int
        get() = WebViewLayouts.controller_vanilla_web_view

    private val analyticsScreenKey: String?
        get() = args.getString("keyAnalyticsScreenKey")

    /**
     * Throws if the URL key is missing, and it is decoded again on every access.
     */
    private val url: String
        get() = Uri.decode(args.getString("key.Url")!!)

    @get:StringRes
    private val titleRes: Int
        get() = args.getInt("keyTitleRes")

    /**
     * Read once on first access and cached after that.
     */
    private val domStorageEnabled: Boolean by lazy {
        args.getBoolean("keyDomStorageEnabled")
    }

    private val webViewCompletedString: String? by lazy {
        Uri.decode(args.getString("keyWebviewCompleted"))
    }

    @Inject lateinit var errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory

    @Inject lateinit var analyticsTracker: Tracker

    /**
     * Inflates without attaching, so the container itself decides where the view is added.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View = inflater.inflate(WebViewLayouts.controller_vanilla_web_view, container, false)

    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    override fun createBinding(view: View): WebViewBinding = WebViewBinding.bind(view)

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        // The instance is not kept here. Its only links back are the binding, this controller as
        // navigation, and the fragment's disposables.
        VanillaWebViewViewImpl(
            binding = requireNotNull(binding),
            titleResId = titleRes,
            domStorageEnabled = domStorageEnabled,
            url = url,
            errorModelFactory = errorModelFactory,
            navigation = this,
            compositeDisposable = getDisposables(),
            webViewCompletedString = webViewCompletedString
        )
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Tracks only when an analytics key was given. activity!! throws if no activity is
        // attached at that point.
        analyticsScreenKey?.let {
            analyticsTracker.trackEventOnActivity(activity!!, it)
        }
    }

    /**
     * Returns true while the web view can still go back. Once its history is used up, the result
     * of popRouter decides whether the back press was handled.
     */
    override fun handleBack(): Boolean {
        if (binding?.webView?.canGoBack() == true) {
            binding?.webView?.goBack()
            return true
        }
        return popRouter()
    }

    override fun onNavigateBack() {
        popRouter()
    }

    // Falls back to the router when the navigation controller did not handle the back navigation.
    private fun popRouter(): Boolean =
        binding?.root?.let { runCatching { Navigation.findNavController(it) }.getOrNull() }?.popBackStack() == true || router.popCurrentController()

    override fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    override fun setCapturedPhoto(latestCapturedPhoto: File?) {
        this.latestCapturedPhoto = latestCapturedPhoto
    }

    // Request code 1 is the file chooser, request code 2 the camera permission.
    override fun launchFileChooser(
        mustRequestCameraPermission: Boolean,
        chooserIntent: Intent
    ) {
        // If the camera permission is needed, the chooser is put off and its intent is stored to
        // be started later. Otherwise any stored intent is dropped and the chooser starts right
        // away.
        when {
            mustRequestCameraPermission -> {
                TraceLogHolder.log.debug { "Manifest.permission.CAMERA not granted. Requesting permission.." }
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
                pendingIntent = chooserIntent
            }
            else -> {
                pendingIntent = null
                TraceLogHolder.log.debug { "onShowFileChooser: StartActivityForResult intent: ${chooserIntent.toUri(0)}" }
                startActivityForResult(chooserIntent, 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        TraceLogHolder.log.debug { "onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=${data?.toUri(0) ?: "null"}" }

        // Only chooser results are handled, and a cancel answers the callback with null.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }

            if (resultCode == Activity.RESULT_OK) {
                val filePath: Uri? = data?.data

                // A data URI from the picker is used first. Without one, the result is taken from
                // latestCapturedPhoto. For example, with no data and no photo the callback
                // receives null.
                if (filePath != null) {
                    val results: Array<Uri> = arrayOf(filePath)
                    filePathCallback?.onReceiveValue(results)
                } else {
                    val results: Array<Uri>? = latestCapturedPhoto?.let {
                        arrayOf(Uri.fromFile(it))
                    }
                    filePathCallback?.onReceiveValue(results)
                    // The photo is cleared only on this path, after it has been delivered.
                    latestCapturedPhoto = null
                }
            } else {
                filePathCallback?.onReceiveValue(null)
            }

            // Cleared on every remaining path so a callback is never answered twice.
            filePathCallback = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 2) {
            TraceLogHolder.log.debug { "onRequestPermissionsResult. permissions=[${permissions.joinToString(",")}] grantResults=[${grantResults.joinToString(",")}]" }
            // Both outcomes start the stored intent with request code 1. On denial,
            // EXTRA_INITIAL_INTENTS is removed first, so the chooser opens without those extra
            // initial intents.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingIntent?.let { startActivityForResult(it, 1) }
            } else {
                // User didn't grant required permissions.
                pendingIntent?.let {
                    it.removeExtra(Intent.EXTRA_INITIAL_INTENTS)
                    startActivityForResult(it, 1)
                }
            }
        }
    }

    private fun validateArguments() {
        if (args.isEmpty) {
            throw RuntimeException(
                "${VanillaWebViewController::class} missing required arguments in the " +
                    "constructor. Did you use the right constructor?"
            )
        }
    }

    /**
     * Runs at construction, so an empty arguments bundle fails at once with a RuntimeException
     * instead of later in a getter.
     */
    init {
        validateArguments()
    }

    /**
     * Dagger AndroidInjector for this controller, and its abstract Builder acts as the injector
     * factory.
     */
    interface Subcomponent : AndroidInjector<VanillaWebViewController> {

        abstract class Builder : AndroidInjector.Factory<VanillaWebViewController>
    }
}
