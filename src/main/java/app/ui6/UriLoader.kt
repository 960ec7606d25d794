package app.ui6

import android.net.Uri
import io.reactivex.Single

/**
 * Two steps: load() maps a Uri to a Source, and get() yields its Single.
 */
interface UriLoader<T> {
    fun interface Source<T> {
        fun get(): Single<T>
    }

    fun load(uri: Uri): Source<T>?
}
