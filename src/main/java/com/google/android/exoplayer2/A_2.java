/*
 * Packs and unpacks bit fields of one int flag value through static helpers. Instances supply a
 * name and two int-returning methods, one of them taking an m_2. Optional hooks D and f default to
 * no-ops.
 */
package com.google.android.exoplayer2;

// Helpers that pack and unpack bit fields of a single int flag value
@Deprecated
public interface A_2 {
    /**
     * Keeps the low three bits, a value from 0 to 7; for example E(132) is 4.
     */
    static int E(int i) {
        return i & 7;
    }

    static int h(int i) {
        return i & 384;
    }

    static int j(int i, int i2, int i3, int i4, int i5) {
        return i | i2 | i3 | i4 | i5;
    }

    static int k(int i) { return i & 32; }

    static int l(int i) {
        return i & 24;
    }

    /**
     * Sets bit 128 on i; for example m(4) is 132, and h(132) then reads back 128.
     */
    static int m(int i) {
        return u(i, 0, 0);
    }

    static int s(int i) {
        return i & 64;
    }

    static int u(int i, int i2, int i3) {
        return j(i, i2, i3, 0, 128);
    }

    default void D(a_2 listener) {
    }

    default void f() {
    }

    int a(m_2 value) throws ExoPlaybackException;

    int d();

    String getName();

    int x() throws ExoPlaybackException;

    interface a_2 {
        void a(z_2 value);
    }
}
