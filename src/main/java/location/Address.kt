package location

class Address(val feature: String, val thoroughfare: String) {

    /**
     * False if this instance is [EMPTY] or if feature is blank.
     */
    val valid = this != EMPTY && !feature.isBlank()

    /**
     * A short summary of this geocoded address or null if it is not [valid]
     */
    val summary = if (valid) "$feature $thoroughfare" else null

    companion object {
        private val EMPTY = Address("", "")
        fun getEmpty() = EMPTY
    }

    /**
     * Value equality on both fields, so any Address built from two empty strings equals EMPTY and
     * is treated as invalid, not only the shared instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false

        if (feature != other.feature) return false
        if (thoroughfare != other.thoroughfare) return false

        return true
    }

    /**
     * Hashes the same two fields equals compares, so equal addresses hash alike.
     */
    override fun hashCode(): Int {
        var result = feature.hashCode()
        result = 31 * result + thoroughfare.hashCode()
        return result
    }

    override fun toString(): String {
        return "Address(feature=$feature, thoroughfare=$thoroughfare)"
    }


}
