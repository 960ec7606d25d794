/*
 * Holds a Logger and a MainThreadSupport, and keeps one shared static instance that b_2.b() builds
 * when b_2.c() finds a main looper, otherwise null.
 */
package Xu;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class a_2 {
    // Created only when an Android main looper is present.
    public static final a_2 c = b_2.c() ? b_2.b() : null;
    public final Logger a;
    public final MainThreadSupport b;

    public a_2(Logger a, MainThreadSupport b) {
        this.a = a;
        this.b = b;
    }

    public static boolean a() {
        return c != null;
    }

    public static a_2 b() {
        return c;
    }
}
