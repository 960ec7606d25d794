/*
 * Indexes q_2 values by the Int each returns from h0(), and answers category and success questions
 * from that same Int. statusCodes calls buildStatusCodes on every call, so each call builds a new
 * map and nothing is cached between calls.
 */
package http.status

import X4.q_2

/**
 * Get the status map.
 */
fun statusCodes(): Map<Int, q_2> =
    buildStatusCodes()

/**
 * Get the status category for this status code.
 */
fun q_2.statusOf(): q_2.a_2 =
    q_2.a_2.a(h0())

/**
 * Check if this status code represents a successful response.
 */
fun q_2.isSuccess(): Boolean =
    q_2.a_2.SUCCESS.contains(h0())

/**
 * Construct the status codes.
 */
fun buildStatusCodes(): Map<Int, q_2> = q_2.run {
    // Each entry is keyed by the h0() of the very value it stores, so a lookup by that Int returns
    // the same value. When two pairs share a key, mapOf keeps only the later one, so a repeated
    // h0() would drop the earlier entry.
    mapOf(
        f().h0() to f(),
        U().h0() to U(),
        L().h0() to L(),
        E().h0() to E(),
        g().h0() to g(),
        b().h0() to b(),
        y().h0() to y(),
        x().h0() to x(),
        R().h0() to R(),
        F().h0() to F(),
        u().h0() to u(),
        v().h0() to v(),
        t().h0() to t(),
        k().h0() to k(),
        S().h0() to S(),
        D().h0() to D(),
        d0().h0() to d0(),
        V().h0() to V(),
        I().h0() to I(),
        d().h0() to d(),
        Y().h0() to Y(),
        H().h0() to H(),
        j().h0() to j(),
        B().h0() to B(),
        s().h0() to s(),
        z().h0() to z(),
        M().h0() to M(),
        O().h0() to O(),
        e().h0() to e(),
        m().h0() to m(),
        p().h0() to p(),
        J().h0() to J(),
        G().h0() to G(),
        P().h0() to P(),
        b0().h0() to b0(),
        Q().h0() to Q(),
        h().h0() to h(),
        a0().h0() to a0(),
        q().h0() to q(),
        i().h0() to i(),
        W().h0() to W(),
        c0().h0() to c0(),
        K().h0() to K(),
        X().h0() to X(),
        N().h0() to N(),
        Z().h0() to Z(),
        o().h0() to o(),
        C().h0() to C(),
        c().h0() to c(),
        T().h0() to T(),
        l().h0() to l(),
        f0().h0() to f0(),
        e0().h0() to e0(),
        n().h0() to n(),
        r().h0() to r(),
        A().h0() to A(),
        w().h0() to w()
    )
}
