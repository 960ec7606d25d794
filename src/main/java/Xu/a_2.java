package Xu;

import Wu.f_2;
import Wu.g_2;

public abstract class a_2 {
    // Created only when an Android main looper is present.
    public static final a_2 c = b_2.c() ? b_2.b() : null;
    public final f_2 a;
    public final g_2 b;

    public a_2(f_2 a, g_2 b) {
        this.a = a;
        this.b = b;
    }

    /**
     * True only if the instance was created when this class loaded.
     */
    public static boolean a() {
        return c != null;
    }

    public static a_2 b() {
        return c;
    }
}
