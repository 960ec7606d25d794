/*
 * AppWorkerFactory picks one of these by worker class and calls createWorker.
 */
package app.work.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {

    fun createWorker(context: Context, params: WorkerParameters): ListenableWorker?
}
