package app.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import java.io.File

interface WebViewNavigation {

    /**
     * @param mustRequestCameraPermission true if the [chooserIntent] offers a camera capture intent
     * and the declared [android.Manifest.permission.CAMERA] has not been granted yet
     * */
    fun launchFileChooser(mustRequestCameraPermission: Boolean, chooserIntent: Intent)
    /**
     * Receives the chooser's callback before the chooser is launched. It may be null.
     */
    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?)
    fun onNavigateBack()
    /**
     * Null when no camera activity resolves or the temp image file could not be created.
     */
    fun setCapturedPhoto(latestCapturedPhoto: File?)
}
