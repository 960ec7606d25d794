/*
 * Holds an optional boolean: c records whether a value was given and d holds it. The static d
 * restores an instance from a Bundle typed 3 under y_2.a and reads flag e first. When e is absent
 * or false, f is ignored and an unset instance results.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

@Deprecated
public final class D_2 extends y_2 {
    public static final String e = Util.t0(1);
    public static final String f = Util.t0(2);
    public static final Bundleable.Creator<D_2> g = bundle -> d(bundle);

    public final boolean c;

    public final boolean d;

    /**
     * The unset form keeps d false, so unset instances always compare equal to each other.
     */
    public D_2() {
        this.c = false;
        this.d = false;
    }

    public D_2(boolean z10) {
        this.c = true;
        this.d = z10;
    }

    public static D_2 d(Bundle bundle) {
        com.google.android.exoplayer2.util.Assertions.a(bundle.getInt(y_2.a, -1) == 3);
        // An unset bundle yields D_2(), and a set one passes f, defaulting to false.
        return bundle.getBoolean(e, false) ? new D_2(bundle.getBoolean(f, false)) : new D_2();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof D_2)) {
            return false;
        }
        D_2 other = (D_2) obj;
        return this.d == other.d && this.c == other.c;
    }

    @Override
    public int hashCode() {
        return com.google.common.base.Objects.b(this.c, this.d);
    }
}
