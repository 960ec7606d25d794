package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.h_2
import app.reflect.k_2
import app.reflect.q_2
import app.reflect.t_2
import tt.Y_2
import json.adapters.c_2

class CreditsAccountIdJsonJsonAdapter(moshi: t_2) : h_2<CreditsAccountIdJson>() {
    /**
     * Index 0 is creditsAccountId, and any other name gives -1.
     */
    private val options: k_2.a_2 = k_2.a_2.a("creditsAccountId")

    private val longAdapter: h_2<kotlin.Long> =
        moshi.f(Long::class.javaPrimitiveType!!, Y_2.d(), "creditsAccountId")

    @kotlin.Suppress("DEPRECATION")
    override fun toString(): kotlin.String = "GeneratedJsonAdapter(${"CreditsAccountIdJson"})"

    override fun fromJson(reader: k_2): CreditsAccountIdJson {
        var creditsAccountId: kotlin.Long? = null
        reader.m()

        while (reader.A()) {
            when (reader.E1(options)) {
                0 -> {
                    // An explicit null value throws here instead of leaving the field unset.
                    creditsAccountId =
                        longAdapter.fromJson(reader) ?: throw c_2.x(
                            "creditsAccountId", "creditsAccountId", reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.g2()
                    reader.E2()
                }
            }
        }
        reader.p()
        // A missing key leaves the field null and throws here. If the key repeats, the last value
        // wins.
        return CreditsAccountIdJson(
            creditsAccountId = (creditsAccountId) ?: throw c_2.o("creditsAccountId", "creditsAccountId", reader)
        )
    }

    override fun toJson(writer: q_2, value_: CreditsAccountIdJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.o()
        writer.m0("creditsAccountId")
        // Writes only creditsAccountId, the one key fromJson requires.
        longAdapter.toJson(writer, value_.creditsAccountId)
        writer.P()
    }
}
