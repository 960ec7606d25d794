package injection

import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector

/**
 * A host (the activity or a parent controller) that injects the controllers it shows.
 */
interface HasControllerInjector {
    fun controllerInjector(): AndroidInjector<Controller>
}
