/*
 * Supplies support ContactInfo asynchronously, as a single value or an error.
 */
package app.support

import io.reactivex.Single

interface ContactInfoResolver {
    fun resolve(): Single<ContactInfo>
}
