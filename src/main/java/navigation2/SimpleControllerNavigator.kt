/*
 * Base class for navigators that turn a destination into a RouterTransaction. It supplies
 * reflective controller creation, which prefers a public constructor taking a single Bundle and
 * falls back to a public no-argument one.
 */
package navigation2

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import java.lang.reflect.Constructor

abstract class SimpleControllerNavigator {
    fun findBundleConstructor(constructors: Array<out Constructor<*>>): Constructor<*>? {
        for (constructor in constructors) {
            if (constructor.parameterTypes.size == 1 && constructor.parameterTypes[0] == Bundle::class.java) {
                return constructor
            }
        }
        return null
    }

    fun findDefaultConstructor(constructors: Array<out Constructor<*>>): Constructor<*>? {
        for (constructor in constructors) {
            if (constructor.parameterTypes.isEmpty()) {
                return constructor
            }
        }
        return null
    }

    fun createController(clazz: Class<out Controller>, args: Bundle?): Controller {
        val constructors = clazz.constructors
        val bundleConstructor = findBundleConstructor(constructors)
        // The bundle gets the controller class's loader so that parcelable values inside it can be
        // read with classes that loader sees. A null args skips this step.
        args?.classLoader = clazz.classLoader
        try {
            return if (bundleConstructor != null) {
                // With a Bundle constructor, a null args is passed in as null.
                bundleConstructor.newInstance(args) as Controller
            } else {
                val defaultConstructor = findDefaultConstructor(constructors)
                // If neither constructor exists, !! throws NullPointerException, which the catch
                // below rewraps as a RuntimeException naming the class.
                defaultConstructor!!.newInstance() as Controller
            }
        } catch (e: Exception) {
            throw RuntimeException("An exception occurred while creating a new instance of $clazz. ${e.message}", e)
        }
    }

    abstract fun navigate(
        destination: String,
        args: Bundle? = Bundle(),
        simpleNavOptions: SimpleNavOptions? = null,
        targetController: Controller? = null,
        tag: String? = null
    ): RouterTransaction?
}
