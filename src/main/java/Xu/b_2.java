/*
 * Probes Android support at run time: whether the components class can load, building an a_2 from
 * it reflectively, and whether a main looper exists.
 */
package Xu;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class b_2 {
    // Whether the Android components implementation is on the class path.
    public static boolean a() {
        try {
            // Java rejects a catch of a checked exception that the try body cannot throw, so this
            // dead throw makes the ClassNotFoundException clause legal.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int probe = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    public static a_2 b() {
        try {
            int probe = AndroidComponentsImpl.d;
            return (a_2) AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    // Whether an Android main looper can be obtained by reflection.
    public static boolean c() {
        boolean hasMainLooper = false;
        try {
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                hasMainLooper = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
        return hasMainLooper;
    }
}
