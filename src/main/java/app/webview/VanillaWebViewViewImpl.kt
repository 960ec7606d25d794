/*
 * Shows a web page in a WebView, with a toolbar, a progress bar and an error view. Page load
 * events from WebPageTracker drive renderState, which shows one of those three views. A page that
 * starts at the completion prefix closes the screen. File chooser requests from the page go to the
 * navigation: it receives the result callback and any temp photo file first, then a chooser that
 * combines a gallery picker and a camera capture. The subscription is added to the
 * compositeDisposable passed in, so whoever owns that disposable stops the updates.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import app.resources.ResourceIds
import app.ui.applyEdgeToEdgeInsets
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.webview.WebPageTracker.PageAction
import app.webview.WebPageTracker.PageAction.PageFailed
import app.webview.WebPageTracker.PageAction.PageStarted
import app.webview.WebPageTracker.PageAction.PageSucceeded
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory.ErrorType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import ui.webview.WebViewBinding

internal data class VanillaWebViewViewImpl(
    val binding: WebViewBinding,
    @StringRes val titleResId: Int,
    val domStorageEnabled: Boolean,
    val url: String,
    val webViewCompletedString: String?,
    val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
    val navigation: WebViewNavigation,
    val compositeDisposable: CompositeDisposable
) {

    init {
        binding.root.applyEdgeToEdgeInsets { insets ->
            setPadding(paddingLeft, paddingTop, paddingRight, insets.insetBottom)
        }

        // -1 is the default the destination gives when no title is passed, so the toolbar title is
        // left unset.
        if (titleResId != -1) {
            binding.toolbar.setToolbarTitleRes(titleResId)
        }

        binding.toolbar.setCloseNavigation(::onToolbarBackClicked)

        val pageTracker = WebPageTracker()
        binding.webView.webViewClient = pageTracker
        // Every page event from the tracker, which also serves as the WebViewClient, goes to
        // renderState.
        compositeDisposable += pageTracker.pageActionStream.subscribe(::renderState)

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The callback is stored even when this returns false.
                navigation.setFilePathCallback(filePathCallback)
                // Each accept entry is split on a comma and optional spaces, so "image/png,
                // application/pdf" gives two types and the first one counts as an image.
                val acceptsImages = fileChooserParams.acceptTypes.flatMap { it.split(", ?+".toRegex()) }
                    .any { it.startsWith("image/") }

                // The chooser opens when the page gives no non-empty accept type, for example
                // [""], or when any type starts with "image/". Otherwise false lets the WebView
                // handle the request itself.
                if (fileChooserParams.acceptTypes.filterNot(String::isEmpty).isEmpty() || acceptsImages) {
                    val context = webView.context
                    val intent = createImageIntent()
                    val captureIntent = context.createImageCaptureIntent(
                        "${context.packageName}.common.application.AppFileProvider"
                    )
                    // Both values are null when no camera activity exists or the file could not be
                    // created, so setCapturedPhoto receives null.
                    val captureIntentIntent = captureIntent?.first
                    val tempFile = captureIntent?.second
                    navigation.setCapturedPhoto(tempFile)
                    val cameraIntent = Intent.createChooser(intent, context.getString(ResourceIds.file_chooser_title))
                    if (captureIntentIntent != null) {
                        // EXTRA_INITIAL_INTENTS adds the camera capture as an extra choice beside
                        // the gallery picker.
                        cameraIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntentIntent))
                    }
                    var mustRequestCameraPermission = false
                    if (captureIntentIntent != null) {
                        // The camera permission only has to be requested when it is declared in the manifest
                        // and has not been granted yet
                        val hasCameraPermissionDeclared = context.hasPermission(android.Manifest.permission.CAMERA)
                        val hasCameraPermissionGranted =
                            context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        if (hasCameraPermissionDeclared && !hasCameraPermissionGranted) {
                            mustRequestCameraPermission = true
                        }
                    }
                    navigation.launchFileChooser(mustRequestCameraPermission, cameraIntent)
                    // Returning true tells the WebView that the stored callback will deliver the
                    // result.
                    return true
                }

                return false
            }

            fun createImageIntent(): Intent =
                Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT)

            // Looks for the permission among the permissions the app's package declares in its
            // manifest.
            fun Context.hasPermission(permissionName: String): Boolean {
                try {
                    val packageInfo = this.packageManager.getPackageInfo(
                        this.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                    val requestedPermissions = packageInfo.requestedPermissions.orEmpty()
                    if (requestedPermissions.isNotEmpty()) {
                        for (p in requestedPermissions) {
                            if (p == permissionName) {
                                return true
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // An unknown package is treated as not declaring the permission
                }
                return false
            }
        }

        binding.webView.settings.let {
            it.javaScriptEnabled = true
            // JavaScript is always enabled. DOM storage depends on the route flag, which defaults
            // to false.
            it.domStorageEnabled = domStorageEnabled
        }

        binding.webView.loadUrl(url)
    }

    private fun onToolbarBackClicked(view: View?) {
        navigation.onNavigateBack()
    }

    private fun renderState(state: PageAction) {
        with(binding) {
            // Only the view that matches the state is shown. A state that is none of the three
            // hides all of them.
            webView.isVisible = state is PageSucceeded
            errorView.isVisible = state is PageFailed
            progressBar.isVisible = state is PageStarted
        }
        if (state is PageFailed) {
            binding.errorView.showModel(
                errorModelFactory.create(ErrorType.NO_NETWORK, ::reloadPage)
            )
        } else if (state is PageStarted) {
            if (webViewCompletedString != null && state.url?.startsWith(webViewCompletedString) == true) {
                navigation.onNavigateBack()
            }
        }
    }

    private fun reloadPage() {
        // The reload uses the original url, not the page that failed.
        binding.webView.loadUrl(url)
    }

    companion object
}
