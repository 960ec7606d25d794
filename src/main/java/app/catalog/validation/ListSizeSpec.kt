/*
 * Holds inclusive minimum and maximum list counts, where null means no bound, built through a DSL
 * such as create { minCount = 1 }.
 */
package app.catalog.validation

data class ListSizeSpec(
    val minCount: Int?,
    val maxCount: Int?
) {
    class Builder {
        var minCount: Int? = null
        var maxCount: Int? = null

        fun build() = ListSizeSpec(
            minCount = this.minCount,
            maxCount = this.maxCount
        )
    }

    companion object {
        fun create(init: Builder.() -> Unit): ListSizeSpec {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
