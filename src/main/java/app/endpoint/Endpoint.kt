/*
 * Holds a resolved endpoint's URI, optional headers and attributes, with value equality over all
 * three fields.
 */
package app.endpoint

import R4.b_2
import R4.e_2
import R4.r_2

/**
 * Endpoint represents the resolved endpoint metadata.
 *
 * [attributes] are custom attributes an [EndpointResolver] can set.
 */
class Endpoint(val uri: o5.c_2, val headers: r_2<String>? = null, val attributes: b_2 = e_2.a()) {
    /**
     * Builds the URI with o5.c_2.m, leaving headers null and attributes e_2.a().
     */
    constructor(uri: String) : this(o5.c_2.m(uri))

    constructor(uri: o5.c_2, headers: r_2<String>? = null) : this(uri, headers, e_2.a())

    override fun equals(other: Any?): Boolean =
        other is Endpoint && uri == other.uri && headers == other.headers && attributes == other.attributes

    /**
     * Combines the fields with multiplier 31, counting null headers as 0, so endpoints that are
     * equal hash alike.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun toString(): String = "Endpoint(uri=$uri, headers=$headers, attributes=$attributes)"
}
