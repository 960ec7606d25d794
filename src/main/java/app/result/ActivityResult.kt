package app.result

import android.content.Intent

/**
 * One onActivityResult call, as BaseActivity hands it on to its subscribers.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
