/*
 * Callback pair telling a caller whether an image load succeeded or failed.
 */
package app.image

interface ImageLoadListener {
    fun onSuccess()
    fun onError(exception: Exception)
}
