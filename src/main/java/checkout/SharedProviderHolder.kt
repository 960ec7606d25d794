package checkout

import nu.Logger2
import nu.LoggerFactory

import st.Unit

object SharedProviderHolder {
    /**
     * Built once, on first access to this object, and shared by every caller.
     */
    val provider: Logger2 = LoggerFactory.create { createDefaultValue() }

    fun createDefaultValue(): Unit {
        return Unit
    }
}
