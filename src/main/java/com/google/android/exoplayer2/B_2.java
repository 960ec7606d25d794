/*
 * Holds a star rating: c is the maximum star count and d is the given rating, or -1 when unrated.
 * The static d rebuilds an instance from a Bundle that must carry type 2 under y_2.a. Missing
 * fields there default to 5 stars and unrated. Two instances are equal when both fields match.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

@Deprecated
public final class B_2 extends y_2 {
    public static final String e = Util.t0(1);
    public static final String f = Util.t0(2);
    public static final Bundleable.Creator<B_2> g = bundle -> d(bundle);

    public final int c;

    public final float d;

    public B_2(int maxStars) {
        com.google.android.exoplayer2.util.Assertions.b(maxStars > 0, "maxStars must be a positive integer");
        this.c = maxStars;
        // -1 marks the rating as unset; d(Bundle) relies on this value to pick the unrated
        // constructor.
        this.d = -1.0f;
    }

    public B_2(int maxStars, float starRating) {
        com.google.android.exoplayer2.util.Assertions.b(maxStars > 0, "maxStars must be a positive integer");
        // With maxStars 5, ratings 0 through 5 are accepted and 5.5 fails the assertion.
        com.google.android.exoplayer2.util.Assertions.b(starRating >= 0.0f && starRating <= maxStars, "starRating is out of range [0, maxStars]");
        this.c = maxStars;
        this.d = starRating;
    }

    public static B_2 d(Bundle bundle) {
        // A bundle without the type key reads -1 and fails this check, as does any type other than
        // 2.
        com.google.android.exoplayer2.util.Assertions.a(bundle.getInt(y_2.a, -1) == 2);
        int maxStars = bundle.getInt(e, 5);
        float starRating = bundle.getFloat(f, -1.0f);
        // A missing rating reads as -1 and yields an unrated instance; an empty-bodied bundle with
        // type 2 gives B_2(5) unrated.
        return starRating == -1.0f ? new B_2(maxStars) : new B_2(maxStars, starRating);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof B_2)) {
            return false;
        }
        B_2 other = (B_2) obj;
        return this.c == other.c && this.d == other.d;
    }

    @Override
    public int hashCode() {
        return com.google.common.base.Objects.b(this.c, this.d);
    }
}
