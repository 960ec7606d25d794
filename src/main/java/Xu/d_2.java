package Xu;

import Wu.e_2;
import Wu.g_2;
import Wu.k_2;

import android.os.Looper;

public class d_2 implements g_2 {
    @Override
    public k_2 a(Wu.c_2 eventBus) {
        return new e_2(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        // True only when called on the main looper's thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
